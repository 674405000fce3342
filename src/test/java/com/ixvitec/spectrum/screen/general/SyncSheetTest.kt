/*
 * Tests the download of the pengusul data, first through the dashboard's sync sheet with one
 * forced server error, then directly through PengusulRepository.syncData with the sub-activity
 * request of the first activity failing. The "spectrum.server.failNext" system property is set
 * just before the call that should fail, and a later attempt is expected to succeed without
 * clearing it. Both tests start from an emptied database and check its tables off the main thread.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.launchApp
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import retrofit2.await
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class SyncSheetTest {

    @Test
    fun proposerDownloadsTheirActivitiesAfterAServerFault() {
        val db = emptyDatabase()
        logIn("pengusul", "pengusul123")
        // Cleared so that assertNull below shows the failed sync did not record a time.
        UserPrefs.lastSync = null
        // an answer the proposer sent earlier, for sub-activity 1011 of activity 101
        runBlocking {
            // Sends an answer to the server first, so the download later finds server-held answers
            // for sub-activity 1011.
            PengusulRepository.spectrumService.saveSurvey(listOf(RequestModel.AnswerReq(5, 502, 11, 1011, 101, "40"))).await()
        }
        val main = launchApp()
        val screen = main.window.decorView
        screen.findViewById<android.view.View>(R.id.cardSync).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView

        // a server fault: its message shows, nothing is stored and the sheet offers the sync again
        System.setProperty("spectrum.server.failNext", "500")
        clickText(sheet, "Oke")
        // A 30-second limit gives the sync time to reach the server and report back.
        idleUntil(30_000) { "Maaf, Terjadi kesalahan server" in visibleTexts(screen) }
        assertEquals(0, offMain { db.kegiatanDao().all().blockingFirst().size })
        assertNull(UserPrefs.lastSync)

        // The same sheet is still open, and pressing Oke again retries the sync.
        clickText(sheet, "Oke")
        idleUntil(30_000) { "Sinkronisasi berhasil" in visibleTexts(screen) }
        offMain {
            assertEquals(listOf(101, 102), db.kegiatanDao().all().blockingFirst().map { it.kegiatan.idAksi })
            // the second verification sub-activity (1014) is left out
            val subs = db.subKegiatanDao().all().blockingFirst()
            assertEquals(listOf(1011, 1015, 1012, 1013, 1021, 1022), subs.map { it.idRemote })
            // the server holds answers for 1011, so it is locked
            assertTrue(subs.first { it.idRemote == 1011 }.locked)
            // Questions for every survey type used by the stored sub-activities are downloaded.
            assertEquals(setOf(5, 6, 7, 1000), db.questionDao().all().blockingFirst().map { it.id_type_survey }.toSet())
            assertTrue("40" in db.answerDao().all().blockingFirst().map { it.value })
        }
        // The label is built from UserPrefs.lastSync as it is after the successful sync.
        idleUntil { visibleTexts(screen).containsAll(listOf("2 Kegiatan", "Sinkronisasi Terakhir: ${UserPrefs.lastSync}")) }
    }

    @Test
    fun anActivityWhoseSubActivitiesFailLeavesTheNextOnesToSync() {
        val db = emptyDatabase()
        logIn("pengusul", "pengusul123")
        // the sub-activities of the first activity (101) cannot be fetched
        System.setProperty("spectrum.server.failNext", "500 /subkegiatan")
        // blockingAwait would throw if the sync failed as a whole, so returning here shows it
        // continued past 101.
        PengusulRepository.syncData().blockingAwait()
        offMain {
            // 102's sub-activities are stored with the questions of their survey types
            assertEquals(listOf(1021, 1022), db.subKegiatanDao().all().blockingFirst().map { it.idRemote })
            // Type 7, which the full sync brings in, is missing here, so questions are fetched
            // only for the sub-activities that were stored.
            assertEquals(setOf(5, 6, 1000), db.questionDao().all().blockingFirst().map { it.id_type_survey }.toSet())
        }
    }
}
