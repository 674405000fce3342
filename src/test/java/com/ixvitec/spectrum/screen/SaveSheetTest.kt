/*
 * Tests both save sheets sending a sub-activity's stored data to the server replacement. seed
 * downloads the proposer's data, then stores for the given role one area, one photo, and one
 * answer each for the sub-activity's survey and for funding (type 1000). confirm shows a sheet
 * over a container activity and taps "Oke". A successful send locks the sub-activity locally, and
 * assertArrived then reads the server's copy back to compare. A failing send shows the server
 * error and leaves the sub-activity unlocked.
 */
package com.ixvitec.spectrum.screen

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.integrator.FragmentContainerActivity
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.screen.pengusul.PengusulSaveSheet
import com.ixvitec.spectrum.screen.verifikator.VerifikatorSaveSheet
import com.ixvitec.spectrum.startFirebase
import com.ixvitec.spectrum.visibleTexts
import com.mapbox.geojson.Feature
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SaveSheetTest {
    private val polygon = """{"type":"Feature","properties":{},"geometry":{"type":"Polygon","coordinates":
        [[[106.8,-6.6],[106.801,-6.6],[106.801,-6.601],[106.8,-6.6]]]}}"""
    /**
     * The bytes written to the photo's file; they are compared byte for byte with the image
     * fetched from the URL that the server returns.
     */
    private val image = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)

    /**
     * The proposer's real sync, then an area, a photo and an answer of the survey and of the
     * funding survey of sub-activity idRemote, stored for the given role.
     */
    private fun seed(idRemote: Int, isPengusul: Boolean): Entities.SubKegiatan {
        logIn("pengusul", "pengusul123")
        val db = emptyDatabase()
        PengusulRepository.syncData().blockingAwait()
        return offMain {
            val sub = db.subKegiatanDao().all().blockingFirst().first { it.idRemote == idRemote }
            val file = File.createTempFile("foto", ".jpg").apply { writeBytes(image) }
            db.areaDao().insert(Entities.Area(0, sub.id, "Blok A", polygon, false, true, isPengusul))
            db.photoDao().insert(Entities.Photo(0, sub.id, "Foto 1", Uri.fromFile(file).toString(), null, -6.6, 106.8, 4.5f, false, true, isPengusul))
            // The first question of each type is answered, and the text "jawab <type>" lets
            // assertArrived tell the survey answer from the funding answer.
            listOf(sub.idTypeSurvey, 1000).forEach { type ->
                val question = db.questionDao().all().blockingFirst().first { it.id_type_survey == type }
                db.answerDao().insert(Entities.Answer(0, question.id_question, sub.id, type, "jawab $type", true, isPengusul))
            }
            sub
        }
    }

    /** Shows the sheet over an activity, confirms and returns the activity. */
    private fun confirm(sheet: DialogFragment): Activity {
        startFirebase()
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup().get()
        sheet.show(activity.supportFragmentManager, null)
        // The sheet is idled into view before the click, so that its "Oke" button is laid out and
        // found.
        shadowOf(Looper.getMainLooper()).idle()
        clickText(sheet.requireDialog().window!!.decorView, "Oke")
        return activity
    }

    private fun locked(sub: Entities.SubKegiatan) = offMain { PengusulRepository.subKegiatanDao.getById(sub.id).blockingFirst().locked }

    private fun assertArrived(sent: ResponseModel.AllAnswer, type: Int) {
        assertEquals(listOf("Blok A"), sent.areas.map { it.nama })
        // Geometries are compared rather than JSON text, so differences in formatting or spacing
        // do not matter.
        assertEquals(Feature.fromJson(polygon).geometry(), Feature.fromJson(sent.areas[0].area).geometry())
        // Coordinates and accuracy come back from the server as strings.
        assertEquals(listOf("Foto 1", "-6.6", "106.8", "4.5"), sent.fotos.single().run { listOf(nama, coordinate.lt, coordinate.lg, accuracy) })
        assertEquals(image.toList(), URL(sent.fotos[0].image).readBytes().toList())
        assertEquals(listOf("jawab $type"), sent.answers.map { it.answer })
        assertEquals(listOf("jawab 1000"), sent.pendanaan.map { it.answer })
    }

    @Test
    fun proposerSendsAndANewDownloadReturnsIt() {
        // Sub-activity 1022 belongs to activity 102 and is read back through the proposer's
        // endpoint; its survey type is 6.
        val sub = seed(1022, true)
        val activity = confirm(PengusulSaveSheet.Fragment().withArgs(PengusulSaveSheet.Args(sub.id)))
        // The lock is set only after a successful send, so waiting for it waits for the send.
        idleUntil { locked(sub) }
        idleUntil { "Data berhasil dikirim" in visibleTexts(activity.window.decorView) }
        assertArrived(runBlocking { PengusulRepository.spectrumService.getAnswerSubkegiatanP(102, 1022) }.data, 6)
    }

    @Test
    fun verifierSendsTheirOwnData() {
        val sub = seed(1015, false)
        // The data are seeded through the proposer's sync, then sent as the verifier and read back
        // through the verifier's endpoint with survey type 5.
        logIn("verifikator", "verifikator123")
        confirm(VerifikatorSaveSheet.Fragment().withArgs(VerifikatorSaveSheet.Args(sub.id)))
        idleUntil { locked(sub) }
        assertArrived(runBlocking { PengusulRepository.spectrumService.getAnswerSubkegiatanV(101, 1015) }.data, 5)
    }

    @Test
    fun serverFailureShowsTheErrorAndLeavesItUnsent() {
        val sub = seed(1021, true)
        // This property makes the send meet a 500 from the server replacement, which the sheet
        // reports as a server error.
        System.setProperty("spectrum.server.failNext", "500")
        val sheet = PengusulSaveSheet.Fragment().withArgs(PengusulSaveSheet.Args(sub.id))
        val activity = confirm(sheet)
        idleUntil { "Maaf, Terjadi kesalahan server" in visibleTexts(activity.window.decorView) }
        assertFalse(locked(sub))
        // the prompt is back, and cancelling closes the sheet
        val sheetView = sheet.requireDialog().window!!.decorView
        idleUntil { "Oke" in visibleTexts(sheetView) }
        clickText(sheetView, "Batal")
        // Cancelling removes the sheet from its fragment manager.
        assertFalse(sheet.isAdded)
    }
}
