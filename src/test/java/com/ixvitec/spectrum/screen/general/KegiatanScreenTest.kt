/*
 * Tests the activity list that the dashboard cards open: searching, the draft filter, paging of
 * sub-activities across returns from a detail screen, and finishing an activity. open empties the
 * database, logs in, downloads the activities through PengusulRepository.syncData, runs a prepare
 * step off the main thread to alter the downloaded rows, then launches the app and opens a card.
 * Tests read db and main, which open sets.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.launchApp
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.rotate
import com.ixvitec.spectrum.view.general.SearchBarView
import com.ixvitec.spectrum.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The very tall screen lets long lists lay out many rows at once, so visibleTexts can see rows far
 * down the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h20000dp")
class KegiatanScreenTest {

    private lateinit var db: SpectrumDatabase
    private lateinit var main: FragmentActivity
    /**
     * A getter, so after main is replaced by a rotation it reads the new window.
     */
    private val screen get() = main.window.decorView

    /** The proposer's activities downloaded, then the dashboard's card opened. */
    private fun open(user: String, password: String, card: Int, prepare: () -> Unit = {}) {
        db = emptyDatabase()
        logIn(user, password)
        // blockingAwait makes the download finish before prepare edits its rows.
        PengusulRepository.syncData().blockingAwait()
        offMain(prepare)
        main = launchApp() as FragmentActivity
        screen.findViewById<View>(card).performClick()
        // A row text starting with "No akun" means the list has loaded.
        idleUntil { visibleTexts(screen).any { it.startsWith("No akun") } }
    }

    private fun sub(idAksi: Int, name: String) = Entities.SubKegiatan(0, 0, idAksi, 5, "", "", "", name, "{}", "", 0, false, false)

    @Test
    fun listSearchAndDrafts() {
        open("pengusul", "pengusul123", R.id.cardKegiatan) {
            // Marks the first sub-activity of activity 101 as a draft before the screen opens.
            db.subKegiatanDao().run { update(getByIdAksi(101)[0].copy(draft = true)) }
        }
        // the screen turns: the list stays on screen
        main = main.rotate() as FragmentActivity
        idleUntil { visibleTexts(screen).any { it.startsWith("No akun") } }
        assertTrue(visibleTexts(screen).containsAll(listOf("Kampung Iklim Desa Cibodas", "Penghijauan Bantaran Sungai Ciliwung")))
        // The lowercase query still matches "Ciliwung", so the search ignores case.
        screen.findViewById<SearchBarView>(R.id.searchBarView).getView().setText("ciliwung")
        idleUntil { "Kampung Iklim Desa Cibodas" !in visibleTexts(screen) }
        assertTrue("Penghijauan Bantaran Sungai Ciliwung" in visibleTexts(screen))

        // drafts: only the activity with a draft sub-activity, whatever was searched before
        main.onBackPressed()
        // Idles so the return to the dashboard settles before its draft card is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.cardDraft).performClick()
        idleUntil { "Kampung Iklim Desa Cibodas" in visibleTexts(screen) }
        assertFalse("Penghijauan Bantaran Sungai Ciliwung" in visibleTexts(screen))
    }

    @Test
    fun subActivitiesPageOnceEachAfterReturnsAndFilter() {
        open("pengusul", "pengusul123", R.id.cardKegiatan) {
            // Ten extra sub-activities for activity 101, each named "Tambahan" plus a number.
            db.subKegiatanDao().insertAll((1..10).map { sub(101, "Tambahan $it") })
        }
        clickText(screen, "Kampung Iklim Desa Cibodas")
        val names = (1..10).map { "Tambahan $it" }
        // 14 sub-activities: two pages of ten, each row once, also after returns from a detail where one was saved
        repeat(4) {
            // From the second round on, the last added row's detail is opened, a sub-activity is
            // changed, and the screen goes back.
            if (it > 0) {
                clickText(screen, "Tambahan 10")
                idleUntil { "Pendanaan" in visibleTexts(screen) }
                // saved there (the table changes, so the pages loaded before are read again)
                offMain { db.subKegiatanDao().run { update(getByIdAksi(101).last().copy(draft = true)) } }
                main.onBackPressed()
            }
            idleUntil { "Tambahan 10" in visibleTexts(screen) && "Memuat..." !in visibleTexts(screen) }
            // Each name must appear exactly once and in order, so rows duplicated when pages are
            // read again would fail this check.
            assertEquals(names, visibleTexts(screen).filter { it.startsWith("Tambahan") })
        }

        // "han 1" is contained in "Tambahan 1" and "Tambahan 10" but in none of "Tambahan 2" to
        // "Tambahan 9".
        screen.findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setText("han 1")
        idleUntil { "Tambahan 2" !in visibleTexts(screen) }
        // Names starting with "Penanaman" are part of the check, so any such row left visible by
        // the filter would fail it.
        assertEquals(listOf("Tambahan 1", "Tambahan 10"), visibleTexts(screen).filter { it.startsWith("Tambahan") || it.startsWith("Penanaman") })
    }

    @Test
    fun finishAnActivity() {
        // 104's required sub-activity is sent (locked), 103's is not
        open("pengusul2", "pengusul456", R.id.cardKegiatan) {
            // Locks the first sub-activity of 104, the one the finish check requires.
            db.subKegiatanDao().run { update(getByIdAksi(104)[0].copy(locked = true)) }
        }
        clickText(screen, "Biopori Kelurahan Tegal Gundil")
        clickText(screen, "Selesaikan")
        // The activity whose required sub-activity is not locked refuses to finish and shows this
        // message.
        idleUntil { "Please Complete The Mandatory Sub activities" in visibleTexts(screen) }

        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        clickText(screen, "Bank Sampah Desa Sukamaju")
        clickText(screen, "Selesaikan")
        // the sheet comes through the view model's command, delivered on a later pass of the main looper
        idleUntil { ShadowDialog.getLatestDialog()?.let { "Ya" in visibleTexts(it.window!!.decorView) } == true }
        // Only one dialog was ever shown, so the earlier refused attempt opened none.
        assertEquals(1, ShadowDialog.getShownDialogs().size) // none for 103
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Ya")
        idleUntil { "Selesai" in visibleTexts(screen) }
        assertFalse("Selesaikan" in visibleTexts(screen))
        offMain {
            assertTrue(db.kegiatanDao().getById(104).blockingFirst().isFinished)
            assertTrue(db.subKegiatanDao().getByIdAksi(104).all { it.locked })
        }
        // The change also reaches the server: getProklim reports status_pelapor_spektrum 2 for
        // activity 104.
        assertEquals(2, runBlocking { PengusulRepository.spectrumService.getProklim() }.data.first { it.id_aksi == 104 }.status_pelapor_spektrum)
    }
}
