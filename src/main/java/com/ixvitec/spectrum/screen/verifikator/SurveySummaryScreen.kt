/*
 * Builds a summary screen that compares, question by question, the answers of two respondents
 * (pengusul and verifikator) to one survey. The Fragment reads its Args, starts loadData, and on a
 * successful summaryAsync calls getSummary. getSummary walks the question flow once for each
 * respondent's answers, merges the two visited id orders into one list, and stores one Summary per
 * id in State. The Epoxy controller then renders a header plus one row per Summary.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.VerificatorRepository.SummaryWrapper
import com.ixvitec.spectrum.data.local.Entities.Answer
import com.ixvitec.spectrum.data.local.Entities.Question
import com.ixvitec.spectrum.data.model.FieldType
import com.ixvitec.spectrum.data.model.Matcher
import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.clearString
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.screen.general.SurveyScreen
import com.ixvitec.spectrum.view.general.SummaryHeaderItemView
import com.ixvitec.spectrum.view.general.SummaryItemView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Job

class SurveySummaryScreen {
    /**
     * Screen arguments; both values are passed unchanged to the repository call in loadData.
     */
    @Parcelize
    data class Args(
        val idSubkegiatan: Int,
        val surveyType: Int
    ) : Parcelable

    /**
     * One rendered row: the question label and each side's answer text, null when that side never
     * reached the question.
     */
    data class Summary(
        val question: String,
        val pengusulAnswer: String?,
        val verifikatorAnswer: String?
    )

    /**
     * summaryAsync holds the raw repository result, and summary stays empty until getSummary runs
     * after a successful load.
     */
    data class State(
        val summaryAsync: Async<SummaryWrapper> = Uninitialized,
        val summary: List<Summary> = listOf()
    ) : MvRxState

    @SuppressLint("CheckResult")
    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        // Longest common subsequence of two id lists.
        private fun lcs(x: List<Int>, y: List<Int>): List<Int> {
            // Base case of the recursion: an empty list has no common ids, so the result is empty.
            if (x.isEmpty() || y.isEmpty())
                return emptyList()

            val lastX = x.dropLast(1)
            val lastY = y.dropLast(1)
            return if (x.last() == y.last()) {
                lcs(lastX, lastY) + x.last()
            } else {
                val xy = lcs(x, lastY)
                val yx = lcs(lastX, y)
                // On a tie the result from dropping x's last id wins. Example:
                // lcs([1,2,3],[1,4,3]) matches the trailing 3, then finds [1] in [1,2] and [1,4],
                // giving [1,3].
                if (xy.size <= yx.size) yx else xy
            }
        }

        // Returns the id of the question that follows the given one, or -1 / 0 when the flow ends.
        private fun transition(current: Question, answers: List<Answer>): Int {
            var next = -1
            if (!current.matching.isNullOrEmpty()) {
                // The matching text is cleaned and then read by Gson as a JSON array of Matcher
                // objects.
                val matching = current.matching!!.clearString()
                val matchers: List<Matcher> =
                    Gson().fromJson(matching, object : TypeToken<List<Matcher>>() {}.type)
                // The current question must have an answer in the list, or first throws.
                val answer = answers.first { it.questionId == current.id_question }
                answer.value?.let { answer ->
                    val answerList = answer.split(',')
                    answerList.forEach { singleAnswer ->
                        matchers.forEach {
                            // The answer is split on commas, and each part is tested against every
                            // matcher in turn with a case-insensitive contains. The first hit
                            // decides the next question.
                            if (singleAnswer.contains(it.match, true)) {
                                return it.go_to
                            }
                        }
                    }
                }
                // When no matcher hits, or the answer value is null, the plain go_to is used, and
                // -1 when that is null too.
                return current.go_to ?: next
            }

            if (current.fieldType() == FieldType.BOOLEAN) {
                val answer = answers.first { it.questionId == current.id_question }
                // Only an exact YES_VALUE takes the yes branch; any other value, null included,
                // goes to go_to_no.
                next = if (answer.value == SurveyScreen.YES_VALUE) {
                    current.go_to_yes ?: next
                } else {
                    current.go_to_no ?: next
                }
            } else {
                next = current.go_to ?: next
            }

            return next
        }

        // Follows the question flow from the first question and collects the answer of each visited question.
        private fun sortAnswer(questions: List<Question>, answers: List<Answer>): List<Answer> {
            val result = mutableListOf<Answer>()
            // Returns an empty list if no question is marked first, or if the first question has
            // no answer.
            var currentQuestion = questions.firstOrNull { it.first_question } ?: return listOf()
            var elementId = currentQuestion.id_question
            val currentAnswer = answers.firstOrNull { it.questionId == elementId } ?: return listOf()
            result.add(
                currentAnswer
            )

            // Both 0 and -1 mean the flow has ended, so the walk stops on either.
            while (elementId != -1 && elementId != 0) {
                elementId = transition(currentQuestion, answers)

                if (elementId == 0 || elementId == -1) {
                    break
                }

                // Every target id must exist among the questions, or first throws. The order ends
                // at the first question on the flow that has no answer.
                currentQuestion = questions.first { it.id_question == elementId }
                result.add(
                    answers.firstOrNull { it.questionId == elementId } ?: break
                )
            }

            return result
        }

        // Merges both id orders into one, aligned on their common subsequence.
        fun getQuestionIds(orig: List<Int>, new: List<Int>): List<Int> {
            // Example: orig [1,2,3] and new [1,4,3] have lcs [1,3]. Id 1 is added, then 2 is added
            // and sets ended. Id 3 then only sets started, and the closing loop over new adds 4
            // and skips the 1 and 3 it already has, giving [1,2,4,3].
            val lcsResult = lcs(orig, new)
            val result = mutableListOf<Int>()
            var started = false
            var ended = false
            var k = 0
            var index = 0
            orig.forEach {
                // started is set by a common id met after an orig-only id. It takes effect on the
                // next orig element: new is copied up to and including lcsResult[k], then k
                // advances.
                if (started) {
                    while (index < new.size) {
                        if (!result.contains(new[index]))
                            result.add(new[index])
                        if (new[index] == lcsResult[k]) {
                            ++k
                            break
                        }
                        index++
                    }
                    started = false
                }

                if (!ended && k < lcsResult.size && lcsResult[k] == it) {
                    // Ids only new has before this common id come first.
                    while (index < new.size && new[index] != it) {
                        if (!result.contains(new[index]))
                            result.add(new[index])
                        index++
                    }
                    result.add(it)
                    ++k
                } else if (k < lcsResult.size && lcsResult[k] == it) {
                    started = true
                    ended = false
                } else {
                    // An id found only in orig is kept at its orig position and blocks the first
                    // branch until started resets ended.
                    result.add(it)
                    ended = true
                }
            }

            // Whatever remains of new is appended, skipping ids already in the result, so each id
            // appears at most once.
            while (index < new.size) {
                if (!result.contains(new[index]))
                    result.add(new[index])
                index++
            }

            return result
        }

        fun String?.parseBoolean(): String?  {
            if (this == null) return null
            // YES_VALUE and NO_VALUE map by position to the localized yes/no strings; any other
            // value is returned unchanged.
            val index = listOf(SurveyScreen.YES_VALUE, SurveyScreen.NO_VALUE).indexOf(this)
            return if (index == -1) {
                this
            } else {
                listOf(resString(R.string.yes).toString(), resString(R.string.no).toString())[index]
            }
        }

        fun parseAnswer(question: Question, answer: Answer?): String? {
            return if (question.fieldType() == FieldType.BOOLEAN) {
                answer?.value?.let {
                    it.parseBoolean()
                }
            } else if (question.isRepeated) {
                val answerList: List<RepeatedAnswer>? = answer?.value?.let {
                    Gson().fromJson(it, object : TypeToken<List<RepeatedAnswer>>() {}.type)
                }
                answerList?.joinToString("<br/>") { repeated ->
                    """<b>${repeated.choice}</b>: <br/> - ${repeated.value}"""
                }
            } else {
                answer?.value
            }
        }

        fun getSummary() {
            // summaryAsync must already hold a value, because every access uses !!. The Fragment
            // calls this only from the success callback.
            withState { state ->
                val pengusulAnswers = sortAnswer(state.summaryAsync()!!.questions, state.summaryAsync()!!.pengusulAnswer)
                val verifikatorAnswers = sortAnswer(state.summaryAsync()!!.questions, state.summaryAsync()!!.verifikatorAnswer)

                val orig = pengusulAnswers.map { it.questionId }
                val new = verifikatorAnswers.map { it.questionId }

                // Questions the verifikator's flow skipped or added still appear, with the answer
                // missing on one side set to null.
                val sortedQuestionIds = getQuestionIds(orig, new)
                val questions = state.summaryAsync()!!.questions
                val summaries = mutableListOf<Summary>()
                sortedQuestionIds.forEach { id ->
                    val question = questions.first { it.id_question == id }
                    val pengusulAnswer = pengusulAnswers.firstOrNull { it.questionId == id }
                    val verifikatorAnswer = verifikatorAnswers.firstOrNull { it.questionId == id }

                    summaries.add(
                        Summary(
                            question.label,
                            parseAnswer(question, pengusulAnswer),
                            parseAnswer(question, verifikatorAnswer)
                        )
                    )
                }

                setState {
                    copy(
                        summary = summaries
                    )
                }
            }
        }

        fun loadData(idSubkegiatan: Int, surveyType: Int): Job {
            // execute stores the Loading, Success or Fail state of the repository call in
            // summaryAsync.
            return execute(
                {
                    VerificatorRepository.getSurveySummary(idSubkegiatan, surveyType)
                }
            ) {
                copy(
                    summaryAsync = it
                )
            }
        }
    }

    class Fragment : BaseFragmentToolbar() {
        val viewModel: Actions by fragmentViewModel()

        val screenArgs: Args by args()

        init {
            toolbarTitle = "Summary"
        }

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            addModel("header", SummaryHeaderItemView("Summary"))
            state.summary.forEach {
                // Each row's Epoxy model id is its question label.
                addModel(it.question, SummaryItemView(it.question, it.pengusulAnswer, it.verifikatorAnswer))
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Loading starts on each view creation. The subscription below builds the summary only
            // when summaryAsync succeeds.
            viewModel.loadData(screenArgs.idSubkegiatan, screenArgs.surveyType)

            viewModel.asyncSubscribe(this, SurveySummaryScreen.State::summaryAsync) {
                viewModel.getSummary()
            }
        }
    }
}
