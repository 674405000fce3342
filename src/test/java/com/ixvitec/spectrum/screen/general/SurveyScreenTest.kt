/*
 * Tests the survey screen end to end: questions are seeded, SurveyScreen.Fragment is opened with
 * ScreenArgs for the stored sub-activity, driven through its visible texts, and the stored answers
 * are read back afterwards. seed stores a sub-activity with an intro text and logs in as the
 * pengusul role; a test may log in again as the verifier. q builds questions whose goTo, yes/no,
 * repeatFrom and matching fields set the path, and the helpers wait for the view that is redrawn
 * after each input before moving on.
 */
package com.ixvitec.spectrum.screen.general

import android.app.Activity
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.airbnb.mvrx.withState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvitec.spectrum.allViews
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.openScreen
import com.ixvitec.spectrum.storeSubKegiatan
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.nextSaved
import com.ixvitec.spectrum.rotate
import com.ixvitec.spectrum.storedAnswers
import com.ixvitec.spectrum.texts
import com.ixvitec.spectrum.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyScreenTest {
    private lateinit var db: SpectrumDatabase
    private lateinit var sub: Entities.SubKegiatan

    @Before
    fun seed() {
        sub = storeSubKegiatan(intro = "Intro survey")
        db = SpectrumDatabase.getInstance()
        logIn("pengusul", "pengusul123")
    }

    /**
     * The inserts run off the main thread through offMain.
     */
    private fun questions(vararg q: Entities.Question) = offMain { db.questionDao().insertAll(q.toList()) }

    /**
     * The defaults give a plain optional question of survey type 5; the two null positions stay
     * fixed for every question built here.
     */
    private fun q(id: Int, type: String, goTo: Int? = null, choices: String? = null, yes: Int? = null,
                  no: Int? = null, repeatFrom: Int? = null, matching: String? = null, required: Boolean = false,
                  first: Boolean = false, surveyType: Int = 5) =
        Entities.Question(id, surveyType, "Q$id", type, choices, null, goTo, yes, no, repeatFrom, null,
            required, first, matching)

    private fun Activity.type(text: String) {
        // Waits until exactly one EditText exists, so the text goes into the current question's
        // field and not into one left over from the previous page.
        idleUntil { window.decorView.allViews().filterIsInstance<EditText>().size == 1 }
        window.decorView.allViews().filterIsInstance<EditText>().single().setText(text)
    }

    private fun Activity.click(text: String) = viewWithText(text).performClick()

    /** Checks a box, then waits for the box drawn anew from the stored choice (Next would overtake it). */
    private fun Activity.check(text: String) {
        val box = viewWithText(text).apply { performClick() }
        // Compares identity: the redrawn box is a new view, so it differs from the one clicked.
        idleUntil { viewWithText(text) !== box }
    }

    @Test
    fun everyAnswerTypeIsSavedAlongThePathAndMarksTheSubKegiatanADraft() {
        // The path runs 1, 2, 3, 4, 5, with both branches of 5 going to 6, and 6 repeats once for
        // each choice checked in Q3.
        questions(
            q(1, "text", goTo = 2, first = true), q(2, "number", goTo = 3),
            q(3, "multiple", goTo = 4, choices = "A,B,C"), q(4, "select", goTo = 5, choices = "X,Y"),
            q(5, "boolean", yes = 6, no = 6), q(6, "text", repeatFrom = 3)
        )
        openScreen<SurveyScreen.Fragment>(SurveyScreen.ScreenArgs(sub, false)).run {
            viewWithText("Intro survey")
            // "Selanjutnya" moves past the intro to the first question.
            click("Selanjutnya")
            viewWithText("Q1"); type("teks"); nextSaved(sub, 1)
            viewWithText("Q2"); type("12"); nextSaved(sub, 2)
            // Checking A and C is stored as the single value "A,C".
            viewWithText("Q3"); check("A"); check("C"); nextSaved(sub, 3)
            viewWithText("Q4"); click("Y"); nextSaved(sub, 4)
            viewWithText("Q5"); click("Ya"); nextSaved(sub, 5)
            // the repeated question is asked once for each choice checked in Q3
            viewWithText("Q6 untuk A"); type("a1"); nextSaved(sub, 5)
            viewWithText("Q6 untuk C"); type("c1"); nextSaved(sub, 6)
            click("Simpan")
            idleUntil { isFinishing }
        }
        // associateBy keeps one answer per question id, the last if an id repeated.
        val saved = storedAnswers(sub).associateBy { it.questionId }
        assertEquals(mapOf(1 to "teks", 2 to "12", 3 to "A,C", 4 to "Y", 5 to "true"),
            saved.filterKeys { it != 6 }.mapValues { it.value.value })
        assertEquals(listOf(RepeatedAnswer("A", "a1"), RepeatedAnswer("C", "c1")),
            Gson().fromJson<List<RepeatedAnswer>>(saved.getValue(6).value, object : TypeToken<List<RepeatedAnswer>>() {}.type))
        // Only the answer to the last question on the path carries isLast.
        assertEquals(listOf(6), saved.values.filter { it.isLast }.map { it.questionId })
        // a draft, not locked: locked means sent
        assertEquals(true to false, db.subKegiatanDao().getById(sub.id).blockingFirst().run { draft to locked })
    }

    @Test
    fun yesNoAndMatchingBranchesSkipToTheirTargetsAndAVerifierSeesTheProposersAnswer() {
        logIn("verifikator", "verifikator123")
        questions(
            q(1, "boolean", yes = 3, no = 2, first = true), q(2, "text", goTo = 3),
            q(3, "select", goTo = 4, choices = "Hutan Lindung,Laut",
                matching = "[{\"match\":\"hutan\",\"go_to\":5}]\r\n"),
            q(4, "text", goTo = 5), q(5, "text")
        )
        // A stored proposer answer of "true" for Q1, which the screen shows to the verifier as
        // "Jawaban Pengusul: Ya".
        offMain { db.answerDao().insert(Entities.Answer(0, 1, sub.id, 5, "true", false, true)) }
        openScreen<SurveyScreen.Fragment>(SurveyScreen.ScreenArgs(sub, false)).run {
            click("Selanjutnya")
            viewWithText("Q1")
            viewWithText("Jawaban Pengusul: Ya")
            click("Ya"); nextSaved(sub, 1)
            viewWithText("Q3")
            click("Hutan Lindung"); nextSaved(sub, 3)
            viewWithText("Q5")
            assertFalse(window.decorView.texts().any { it == "Q2" || it == "Q4" })
        }
    }

    @Test
    fun fundingSurveySkipsTheIntroAndRefusesAnEmptyRequiredAnswer() {
        questions(q(101, "text", required = true, first = true, surveyType = 1000))
        // With true, the screen starts at the first question of survey type 1000 and shows no
        // intro.
        openScreen<SurveyScreen.Fragment>(SurveyScreen.ScreenArgs(sub, true)).run {
            viewWithText("Q101")
            assertFalse("Intro survey" in window.decorView.texts())
            click("Selanjutnya")
            // Next on an empty required answer shows this message and stays on Q101.
            viewWithText("Pertanyaan ini wajib dijawab")
            assertTrue("Q101" in window.decorView.texts())
        }
    }

    @Test
    fun anAnswerNotYetSavedOutlivesARotation() {
        questions(q(1, "text", goTo = 2, first = true), q(2, "text"))
        openScreen<SurveyScreen.Fragment>(SurveyScreen.ScreenArgs(sub, false)).run {
            click("Selanjutnya")
            viewWithText("Q1"); type("teks")
            val screen = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SurveyScreen.Fragment>().single()
            // Waits until the view model's state holds the typed text, so the rotation tests what
            // the state keeps and does not race the input.
            idleUntil { withState(screen.viewModel) { state -> state.answer.any { it.value == "teks" } } }
            // rotate's result, the recreated activity, is the receiver of the next run block.
            rotate()
        }.run {
            viewWithText("teks"); nextSaved(sub, 1)
            viewWithText("Q2")
        }
        // Exactly one answer was stored, the one typed before the rotation.
        assertEquals(listOf("teks"), storedAnswers(sub).map { it.value })
    }
}
