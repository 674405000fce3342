package com.ixvitec.spectrum.screen

import android.net.Uri
import android.os.Parcelable
import android.widget.TextView
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.allViews
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.integrator.BaseActivityFactory
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.startFirebase
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.screen.general.AreaPhotoActivity
import com.ixvitec.spectrum.screen.general.SurveyScreen
import com.ixvitec.spectrum.screen.pengusul.PengusulSaveSheet
import com.ixvitec.spectrum.screen.verifikator.AreaListScreen
import com.ixvitec.spectrum.screen.verifikator.PhotoListScreen
import com.ixvitec.spectrum.screen.verifikator.SurveySummaryScreen
import com.ixvitec.spectrum.screen.verifikator.VerifikatorSaveSheet
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// a tall screen, so the lists lay out every row
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class DetailSubKegiatanScreenTest {
    private val warnings = listOf("Area atau Foto belum diisi", "Survey belum diisi", "Pendanaan belum diisi")
    private lateinit var app: ActivityController<MainActivity>
    private val screen get() = app.get().window.decorView

    /**
     * The proposer's activities downloaded (the real sync), then, as user, the sub-activity
     * idRemote of activity 101 opened from the dashboard's activity list.
     */
    private fun openDetail(user: String, password: String, idRemote: Int, locked: Boolean): Entities.SubKegiatan {
        logIn("pengusul", "pengusul123")
        val db = emptyDatabase()
        PengusulRepository.syncData().blockingAwait()
        val sub = offMain {
            db.subKegiatanDao().all().blockingFirst().first { it.idRemote == idRemote }.copy(locked = locked)
                .also { db.subKegiatanDao().update(it) }
        }
        logIn(user, password)
        startFirebase()
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        clickText(screen, "2 Kegiatan")
        clickText(screen, "Kampung Iklim Desa Cibodas")
        clickText(screen, sub.sub_kegiatan)
        idleUntil { "Survey" in visibleTexts(screen) }
        return sub
    }

    /** Clicks the row titled text and returns the argument of the screen it started. */
    private fun open(text: String, screenClass: Class<*>): Parcelable {
        clickText(screen, text)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(screenClass.name, started.getStringExtra(BaseActivityFactory.FRAGMENT_ID_KEY)?.removePrefix("class ") ?: started.component!!.className)
        return started.getParcelableExtra(MvRx.KEY_ARG)!!
    }

    private fun sendButton() = screen.allViews().filterIsInstance<TextView>().singleOrNull { it.isShown && it.text.toString() == "Kirim" }

    /** Clicks "Kirim" and returns the sheet it opened over the detail screen. */
    private fun send() = clickText(screen, "Kirim").let {
        app.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
    }

    @Test
    fun proposerDetailWarnsUntilEveryPartIsSaved() {
        val sub = openDetail("pengusul", "pengusul123", 1011, locked = false)
        idleUntil { visibleTexts(screen).containsAll(warnings) }
        assertFalse(sendButton()!!.isEnabled)

        assertEquals(sub.copy(locked = false), open("Area dan Foto", AreaPhotoActivity::class.java))
        (open("Survey", SurveyScreen.Fragment::class.java) as SurveyScreen.ScreenArgs).run { assertEquals(sub to false, subKegiatan to isFunding) }
        (open("Pendanaan", SurveyScreen.Fragment::class.java) as SurveyScreen.ScreenArgs).run { assertEquals(sub to true, subKegiatan to isFunding) }

        offMain {
            val db = PengusulRepository
            db.areaDao.insert(Entities.Area(0, sub.id, "Blok A", null, false, true))
            db.photoDao.insert(Entities.Photo(0, sub.id, "Foto 1", Uri.EMPTY.toString(), null, -6.6, 106.8, 4.5f, false, true))
            listOf(sub.idTypeSurvey, 1000).forEach { type ->
                val question = db.questionDao.all().blockingFirst().first { it.id_type_survey == type }
                db.answerDao.insert(Entities.Answer(0, question.id_question, sub.id, type, "jawab", true))
            }
        }
        // back from the other screens
        app.pause().resume()
        idleUntil { visibleTexts(screen).none { it in warnings } && sendButton()!!.isEnabled }
        assertTrue(send() is PengusulSaveSheet.Fragment)
    }

    @Test
    fun verifierDetailOfALockedSubActivityOpensTheReadOnlyLists() {
        val sub = openDetail("verifikator", "verifikator123", 1012, locked = true)
        assertEquals(null, sendButton())
        assertEquals(sub.id, (open("Area", AreaListScreen::class.java) as AreaListScreen.Args).subKegId)
        assertEquals(sub.id, (open("Foto", PhotoListScreen::class.java) as PhotoListScreen.Args).subKegId)
        (open("Survey", SurveyScreen.Fragment::class.java) as SurveyScreen.ScreenArgs).run { assertEquals(sub to false, subKegiatan to isFunding) }
        assertEquals(SurveySummaryScreen.Args(sub.id, 6), open("Summary Survey", SurveySummaryScreen.Fragment::class.java))
        assertEquals(SurveySummaryScreen.Args(sub.id, 1000), open("Summary Pendanaan", SurveySummaryScreen.Fragment::class.java))

        // unlocked, the verifier edits areas and photos in one step and can send
        offMain { PengusulRepository.subKegiatanDao.update(sub.copy(locked = false)) }
        app.pause().resume()
        idleUntil { "Area dan Foto" in visibleTexts(screen) }
        assertEquals(sub.copy(locked = false), open("Area dan Foto", AreaPhotoActivity::class.java))
        assertTrue(send() is VerifikatorSaveSheet.Fragment)
    }
}
