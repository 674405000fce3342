/*
 * Robolectric tests for the verifier's survey summary, which lists each question that either side
 * reached, in order, with both answers. summaryRows stores a sub-activity and logs in as verifier.
 * It then writes questions and answers off the main thread, opens the screen and reads each
 * laid-out row as title, proposer answer and verifier answer joined by bars. The tests build small
 * branching surveys with q and answer and compare the resulting rows.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.openScreen
import com.ixvitec.spectrum.storeSubKegiatan
import com.ixvitec.spectrum.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// tall enough for every row to be laid out
@Config(qualifiers = "h1200dp")
class SurveySummaryScreenTest {

    /**
     * Every question belongs to survey 5 with choices A,B, and goTo, yes, no and repeatFrom carry
     * the branching. The flag argument built from id == 1 is true only for question 1.
     */
    private fun q(id: Int, type: String, goTo: Int? = null, yes: Int? = null, no: Int? = null, repeatFrom: Int? = null) =
        Entities.Question(id, 5, "Q$id", type, "A,B", null, goTo, yes, no, repeatFrom, null, false, id == 1, null)

    /**
     * The last argument picks the side: true for the proposer's answer, false for the verifier's.
     */
    private fun answer(sub: Entities.SubKegiatan, questionId: Int, value: String, pengusul: Boolean) =
        Entities.Answer(0, questionId, sub.id, 5, value, false, pengusul)

    /** Stores the questions and answers, opens the summary, and returns its rows once count of them show. */
    private fun summaryRows(count: Int, questions: List<Entities.Question>, answers: (Entities.SubKegiatan) -> List<Entities.Answer>): List<String> {
        val sub = storeSubKegiatan()
        val db = SpectrumDatabase.getInstance()
        logIn("verifikator", "verifikator123")
        offMain {
            db.questionDao().insertAll(questions)
            answers(sub).forEach { db.answerDao().insert(it) }
        }
        val activity = openScreen<SurveySummaryScreen.Fragment>(SurveySummaryScreen.Args(sub.id, 5))
        // each row shows the question, the proposer's answer and the verifier's (the header only a title)
        fun rows() = activity.findViewById<RecyclerView>(R.id.recycler_view).children.mapNotNull { row ->
            row.findViewById<TextView>(R.id.pengusulAnswer)?.let {
                listOf(R.id.questionTitle, R.id.pengusulAnswer, R.id.verifikatorAnswer)
                    .joinToString(" | ") { row.findViewById<TextView>(it).text.toString() }
            }
        }.toList()
        // Rows are read from the RecyclerView's children, so only laid-out rows count, which is
        // why the window is tall. The wait ends once exactly count of them are bound.
        idleUntil { rows().size == count }
        return rows()
    }

    @Test
    fun listsEveryQuestionEitherSideReachedInOrderWithBothAnswers() {
        // Question 1 goes to 2 on yes and to 3 on no, both branches join at 4, and 5 repeats from
        // 4. Each side therefore reaches four of the five questions.
        val rows = summaryRows(5, listOf(q(1, "boolean", yes = 2, no = 3), q(2, "text", goTo = 4),
            q(3, "text", goTo = 4), q(4, "multiple", goTo = 5), q(5, "text", repeatFrom = 4))) { sub ->
            // the proposer answered yes (1, 2, 4, 5), the verifier no (1, 3, 4, 5)
            listOf(answer(sub, 1, "true", true), answer(sub, 2, "dua", true), answer(sub, 4, "A", true),
                answer(sub, 5, """[{"choice":"A","value":"x"}]""", true),
                answer(sub, 1, "false", false), answer(sub, 3, "tiga", false), answer(sub, 4, "A,B", false),
                answer(sub, 5, """[{"choice":"A","value":"x"},{"choice":"B","value":"y"}]""", false))
        }
        // A side that never reached a question shows an empty answer, and booleans show as Ya and
        // Tidak. A repeat answer lists each choice, followed by its value on a dash line.
        assertEquals(listOf(
            "Q1 | Ya | Tidak", "Q2 | dua | ", "Q3 |  | tiga", "Q4 | A | A,B",
            "Q5 | A: \n- x | A: \n- x\nB: \n- y"
        ), rows)
    }

    @Test
    fun aSideEndsWhereItStoppedAnsweringAndAQuestionOnlyTheVerifierReachedKeepsItsPlace() {
        // The proposer's row for Q5 is empty, but Q5 still appears because the verifier answered
        // it. Q3, reached only on the verifier's no branch, stays between Q2 and Q4.
        val rows = summaryRows(5, listOf(q(1, "text", goTo = 2), q(2, "boolean", yes = 4, no = 3),
            q(3, "text", goTo = 4), q(4, "text", goTo = 5), q(5, "text"))) { sub ->
            // the proposer went 1, 2 (yes), 4 and left 5 unanswered; the verifier went 1, 2 (no), 3, 4, 5
            listOf(answer(sub, 1, "satu", true), answer(sub, 2, "true", true), answer(sub, 4, "empat", true),
                answer(sub, 1, "satu", false), answer(sub, 2, "false", false), answer(sub, 3, "tiga", false),
                answer(sub, 4, "empat", false), answer(sub, 5, "lima", false))
        }
        assertEquals(listOf("Q1 | satu | satu", "Q2 | Ya | Tidak", "Q3 |  | tiga", "Q4 | empat | empat", "Q5 |  | lima"), rows)
    }
}
