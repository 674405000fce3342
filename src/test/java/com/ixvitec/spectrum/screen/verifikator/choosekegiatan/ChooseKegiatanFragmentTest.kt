/*
 * A Robolectric test of a verifier choosing an activity on an empty database and syncing it. With
 * lastSync cleared, the app opens on the choosing screen. The search bar filters the offered list,
 * a tap selects an activity and Sinkronisasi sends the choice. A server failure set up in advance
 * must show its message and keep the screen. A second sync must then reach the dashboard, and the
 * repository and database must both hold the activity.
 */
package com.ixvitec.spectrum.screen.verifikator.choosekegiatan

import androidx.fragment.app.FragmentActivity
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.launchApp
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.screen.general.DashboardScreen
import com.ixvitec.spectrum.view.general.SearchBarView
import com.ixvitec.spectrum.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseKegiatanFragmentTest {

    @Test
    fun verifierChoosesAnActivityAndDownloadsIt() {
        val db = emptyDatabase()
        logIn("verifikator", "verifikator123")
        // With no last sync, launch must land on the choosing screen rather than the dashboard.
        UserPrefs.lastSync = null
        val main = launchApp() as FragmentActivity
        val screen = main.window.decorView
        // A longer wait is allowed because the list must load before any activity shows.
        idleUntil(30_000) { "Kampung Iklim Desa Cibodas" in visibleTexts(screen) }
        assertTrue(visibleTexts(screen).containsAll(listOf("Kegiatan terpilih", "Kegiatan tersedia")))
        val search = screen.findViewById<SearchBarView>(R.id.searchBarView).getView()
        // another agency's activity (104) is not offered
        search.setText("sukamaju")
        // Waiting for the first activity to leave proves the filter has applied before checking
        // that activity 104 is absent.
        idleUntil { "Kampung Iklim Desa Cibodas" !in visibleTexts(screen) }
        assertFalse("Bank Sampah Desa Sukamaju" in visibleTexts(screen))

        search.setText("biopori")
        idleUntil { "Biopori Kelurahan Tegal Gundil" in visibleTexts(screen) }
        clickText(screen, "Biopori Kelurahan Tegal Gundil")
        // a server fault shows its message and leaves the choice in place
        System.setProperty("spectrum.server.failNext", "500")
        clickText(screen, "Sinkronisasi")
        idleUntil(30_000) { "Maaf, Terjadi kesalahan server" in visibleTexts(screen) }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChooseKegiatanFragment)
        // The same choice is synced again, and this time it must succeed.
        clickText(screen, "Sinkronisasi")

        idleUntil(30_000) { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is DashboardScreen.Fragment }
        // the server took the activity up for this verifier, and it is stored with its sub-activities
        assertTrue(103 in runBlocking { VerificatorRepository.getAllKegiatan() }[0].map { it.id_aksi })
        offMain {
            assertEquals(listOf(103), db.kegiatanDao().all().blockingFirst().map { it.kegiatan.idAksi })
            assertEquals(listOf(1031), db.subKegiatanDao().getByIdAksi(103).map { it.idRemote })
        }
        // The dashboard must count the one stored activity.
        idleUntil { "1 Kegiatan" in visibleTexts(screen) }
    }
}
