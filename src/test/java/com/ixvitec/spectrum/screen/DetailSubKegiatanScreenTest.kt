/*
 * Drives the sub-activity detail screen inside MainActivity as the proposer and as the verifier.
 * Each test logs in as the proposer and syncs the real data from the server replacement. It then
 * sets the chosen sub-activity's lock flag, logs in as the test's user, and taps through the
 * dashboard to the detail. From there the tests follow rows into the screens they start and check
 * the arguments handed over. They also run surveys in their own activities, send through the
 * role's save sheet, and check what reached the server. The activity list's view model is kept so
 * that the selected sub-activity can be watched directly.
 */
package com.ixvitec.spectrum.screen

import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.allViews
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.integrator.BaseActivityFactory
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.findView
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.startFirebase
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.nextSaved
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.startActivity
import com.ixvitec.spectrum.screen.general.AreaPhotoActivity
import com.ixvitec.spectrum.screen.general.KegiatanScreen
import com.ixvitec.spectrum.screen.general.SurveyScreen
import com.ixvitec.spectrum.screen.pengusul.PengusulSaveSheet
import com.ixvitec.spectrum.screen.verifikator.AreaListScreen
import com.ixvitec.spectrum.screen.verifikator.PhotoListScreen
import com.ixvitec.spectrum.screen.verifikator.SurveySummaryScreen
import com.ixvitec.spectrum.screen.verifikator.VerifikatorSaveSheet
import com.ixvitec.spectrum.viewWithText
import com.ixvitec.spectrum.visibleTexts
import kotlinx.coroutines.runBlocking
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
import java.io.File

// a tall screen, so the lists lay out every row
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class DetailSubKegiatanScreenTest {
    /**
     * These warnings show while a part is missing. The proposer test waits for all three before
     * filling the parts, and for none of them after.
     */
    private val warnings = listOf("Area atau Foto belum diisi", "Survey belum diisi", "Pendanaan belum diisi")
    /**
     * Set anew by each openDetail call; screen always reads the decor view of its current
     * activity.
     */
    private lateinit var app: ActivityController<MainActivity>
    private lateinit var selection: KegiatanScreen.Actions
    private val screen get() = app.get().window.decorView

    /**
     * The proposer's activities downloaded (the real sync), then, as user, the sub-activity
     * idRemote of activity 101 opened from the dashboard's activity list.
     */
    private fun openDetail(user: String, password: String, idRemote: Int, locked: Boolean): Entities.SubKegiatan {
        // The sync runs as the proposer, so the downloaded rows are the proposer's activities; the
        // test's own user logs in afterwards.
        logIn("pengusul", "pengusul123")
        val db = emptyDatabase()
        PengusulRepository.syncData().blockingAwait()
        val sub = offMain {
            // The lock flag is overwritten locally after the download. The returned copy is what
            // later equality checks compare against.
            db.subKegiatanDao().all().blockingFirst().first { it.idRemote == idRemote }.copy(locked = locked)
                .also { db.subKegiatanDao().update(it) }
        }
        logIn(user, password)
        // Firebase is set up before the activity is built, as the app's process start would do.
        startFirebase()
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        clickText(screen, "2 Kegiatan")
        // At this point the activity list is the only fragment. Its view model holds the selected
        // sub-activity, which the last test subscribes to.
        selection = (app.get().supportFragmentManager.fragments.single() as KegiatanScreen.Fragment).viewModel
        clickText(screen, "Kampung Iklim Desa Cibodas")
        clickText(screen, sub.sub_kegiatan)
        // The detail counts as loaded once its Survey row is shown.
        idleUntil { "Survey" in visibleTexts(screen) }
        return sub
    }

    /** Clicks the row titled text and returns the argument of the screen it started. */
    private fun open(text: String, screenClass: Class<*>): Parcelable {
        clickText(screen, text)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Screens opened through the factory name their fragment in an extra, written as a Class's
        // toString, hence the "class " prefix is removed. Screens with their own activity are
        // matched by component instead.
        assertEquals(screenClass.name, started.getStringExtra(BaseActivityFactory.FRAGMENT_ID_KEY)?.removePrefix("class ") ?: started.component!!.className)
        return started.getParcelableExtra(MvRx.KEY_ARG)!!
    }

    private fun sendButton() = screen.allViews().filterIsInstance<TextView>().singleOrNull { it.isShown && it.text.toString() == "Kirim" }

    /** Clicks "Kirim" and returns the sheet it opened over the detail screen. */
    private fun send() = clickText(screen, "Kirim").let {
        // The sheet is the single child fragment of the detail fragment, which is the only
        // fragment in MainActivity.
        app.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
    }

    /**
     * Runs the survey that the row titled text opens, answering each (question id, label, answer)
     * in turn, then saves it.
     */
    private fun answer(sub: Entities.SubKegiatan, text: String, vararg steps: Triple<Int, String, String>) {
        clickText(screen, text)
        // The survey runs in its own activity, which is followed from the intent the row started.
        val survey = startActivity(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Only the main survey opens on an intro page; the funding survey starts at its first
        // question.
        if (text == "Survey") survey.viewWithText("Selanjutnya").performClick() // past the intro
        // Each step first waits for the label. It then types into the page's text field if there
        // is one, and otherwise taps the choice. nextSaved waits until that answer is stored, so
        // the saves cannot overtake each other.
        steps.forEach { (id, label, answer) ->
            survey.viewWithText(label)
            (findView(survey.window.decorView) { it is EditText } as EditText?)?.setText(answer)
                ?: survey.viewWithText(answer).performClick()
            survey.nextSaved(sub, id)
        }
        survey.viewWithText("Simpan").performClick()
        // The survey's finishing marks that saving ended and control went back to the detail.
        idleUntil { survey.isFinishing }
    }

    @Test
    fun proposerAnswersBothSurveysAndSendsOnceEveryPartIsSaved() {
        val sub = openDetail("pengusul", "pengusul123", 1012, locked = false)
        idleUntil { visibleTexts(screen).containsAll(warnings) }
        assertFalse(sendButton()!!.isEnabled)
        // The area-and-photo screen receives the unlocked sub-activity itself as its argument.
        assertEquals(sub.copy(locked = false), open("Area dan Foto", AreaPhotoActivity::class.java))
        // An area and a photo are written straight to the database rather than drawn and taken
        // through the area-and-photo screen.
        offMain {
            val file = File.createTempFile("foto", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1)) }
            PengusulRepository.areaDao.insert(Entities.Area(0, sub.id, "Blok A", """{"type":"Feature","properties":{},
                "geometry":{"type":"Polygon","coordinates":[[[106.8,-6.6],[106.801,-6.6],[106.8,-6.601],[106.8,-6.6]]]}}""", false, true))
            PengusulRepository.photoDao.insert(Entities.Photo(0, sub.id, "Foto 1", Uri.fromFile(file).toString(), null, -6.6, 106.8, 4.5f, false, true))
        }
        // Funding answers: the source, then the amount for that source, then whether the funds
        // were paid out.
        answer(sub, "Pendanaan", Triple(10001, "Sumber pendanaan", "APBN"),
            Triple(10002, "Besar dana untuk APBN", "5000"), Triple(10003, "Apakah dana sudah dicairkan?", "Tidak"))
        answer(sub, "Survey", Triple(601, "Jenis sampah yang dikelola", "Plastik"), Triple(603, "Apakah ada bank sampah?", "Tidak"))

        // back on the detail: saved, not sent
        app.pause().resume()
        idleUntil { visibleTexts(screen).none { it in warnings } && sendButton()?.isEnabled == true }
        assertFalse("Sudah di kirim" in visibleTexts(screen))
        val sheet = send() as PengusulSaveSheet.Fragment
        clickText(sheet.requireDialog().window!!.decorView, "Oke")
        // After the confirmation, the detail shows the sent label and the send button is gone.
        idleUntil { "Sudah di kirim" in visibleTexts(screen) && sendButton() == null }
        val sent = runBlocking { PengusulRepository.spectrumService.getAnswerSubkegiatanP(101, 1012) }.data
        // Worked: typed text arrives as typed, while the "Tidak" choice arrives as "false". In the
        // funding list, the amount is sent as a JSON list pairing the chosen source with its
        // value.
        assertEquals(listOf("Plastik", "false"), sent.answers.map { it.answer })
        assertEquals(listOf("APBN", "[{\"choice\":\"APBN\",\"value\":\"5000\"}]", "false"), sent.pendanaan.map { it.answer })
    }

    @Test
    fun verifierDetailOfALockedSubActivityOpensTheReadOnlyLists() {
        val sub = openDetail("verifikator", "verifikator123", 1012, locked = true)
        // A locked sub-activity offers no send button, even to the verifier.
        assertEquals(null, sendButton())
        assertEquals(sub.id, (open("Area", AreaListScreen::class.java) as AreaListScreen.Args).subKegId)
        assertEquals(sub.id, (open("Foto", PhotoListScreen::class.java) as PhotoListScreen.Args).subKegId)
        (open("Survey", SurveyScreen.Fragment::class.java) as SurveyScreen.ScreenArgs).run { assertEquals(sub to false, subKegiatan to isFunding) }
        // Summaries get the sub-activity id and a survey type: 6 for this sub-activity's survey,
        // and 1000 for funding.
        assertEquals(SurveySummaryScreen.Args(sub.id, 6), open("Summary Survey", SurveySummaryScreen.Fragment::class.java))
        assertEquals(SurveySummaryScreen.Args(sub.id, 1000), open("Summary Pendanaan", SurveySummaryScreen.Fragment::class.java))

        // unlocked, the verifier edits areas and photos in one step and can send
        offMain { PengusulRepository.subKegiatanDao.update(sub.copy(locked = false)) }
        // Brought back to the front so that the detail shows the now unlocked rows.
        app.pause().resume()
        idleUntil { "Area dan Foto" in visibleTexts(screen) }
        assertEquals(sub.copy(locked = false), open("Area dan Foto", AreaPhotoActivity::class.java))
        // The sheet that opens depends on the logged-in role.
        assertTrue(send() is VerifikatorSaveSheet.Fragment)
    }

    @Test
    fun theDetailFollowsOnlyTheSubActivityOpenedLast() = listOf("pengusul" to "pengusul123", "verifikator" to "verifikator123").forEach { (user, password) ->
        openDetail(user, password, 1011, locked = false)
        // Back from the detail to the list of the activity's sub-activities.
        app.get().onBackPressed()
        idleUntil { "Pengelolaan sampah rumah tangga" in visibleTexts(screen) }
        // A second sub-activity of the same activity is opened; from here on, only it may be seen
        // as selected.
        clickText(screen, "Pengelolaan sampah rumah tangga")
        idleUntil { "Pendanaan" in visibleTexts(screen) }
        val seen = mutableListOf<Entities.SubKegiatan>()
        // Every value emitted for the selected sub-activity is collected while the activity is
        // alive.
        selection.selectSubscribe(app.get(), KegiatanScreen.State::_selectedSubKegiatan) { seen += it!! }
        idleUntil { seen.isNotEmpty() }
        // saved as a draft, as the survey's save does
        offMain { PengusulRepository.subKegiatanDao.update(seen.single().copy(draft = true)) }
        idleUntil { seen.any { it.draft } }
        // Waiting and idling again gives any emission about the sub-activity opened earlier time
        // to arrive before the check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Only sub-activity 1012 appears, even after its row changed in the database.
        assertEquals(listOf(1012), seen.map { it.idRemote }.distinct())
        assertTrue("Pengelolaan sampah rumah tangga" in visibleTexts(screen))
    }
}
