/*
 * Tests the dashboard while logged in as the pengusul role: one test checks its counters against
 * rows seeded into an emptied database, and the other checks that a help row starts a dial intent.
 * setUp logs in before each test, so launchApp opens on a logged-in session.
 */
package com.ixvitec.spectrum.screen.general

import android.content.Intent
import android.net.Uri
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.launchApp
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {

    @Before
    fun setUp() {
        logIn("pengusul", "pengusul123")
    }

    /**
     * Only the id and the name "Kegiatan $id" vary; the other positional arguments follow
     * Entities.Kegiatan's constructor order.
     */
    private fun kegiatan(id: Int) = Entities.Kegiatan(
        id, "1", "", "", "12 bulan", true, false, "Adaptasi", "", "", "Kegiatan $id", "", "", "", "",
        "", "", "2024-12-31", "2024-01-01", null, null, "", "", null, "", ""
    )

    /**
     * Every sub-activity has id 0 and differs only in idAksi and its draft flag.
     */
    private fun sub(idAksi: Int, draft: Boolean) = Entities.SubKegiatan(0, 1, idAksi, 5, "", "", "", "Sub", "{}", "", 1, draft, false)

    @Test
    fun countsFollowTheLocalActivities() {
        val db = emptyDatabase()
        offMain {
            db.kegiatanDao().insertAll(listOf(kegiatan(1), kegiatan(2), kegiatan(3)))
            // Both drafts belong to activity 1, so the expected "1 Draft" counts activity 1 once
            // even though two of its sub-activities are drafts.
            db.subKegiatanDao().insertAll(listOf(sub(1, draft = true), sub(1, draft = true), sub(2, draft = false)))
        }
        val screen = launchApp().window.decorView
        idleUntil { visibleTexts(screen).containsAll(listOf("3 Kegiatan", "1 Draft")) }
    }

    @Test
    fun helpRowDialsItsNumber() {
        val screen = launchApp().window.decorView
        clickText(screen, "Bantuan")
        clickText(screen, "Kantor Pusat: +62(21)5550100")

        // The row's click reaches the application's start queue as an ACTION_DIAL intent whose
        // tel: URI carries the number shown in the row.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals(Uri.parse("tel:+62(21)5550100"), started.data)
    }
}
