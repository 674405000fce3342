/*
 * Runs one survey for a sub-activity as an MvRx screen. State holds the loaded questions, the
 * edited and original answers, the current index, the visited-index history and the bookkeeping
 * for repeated questions. Actions loads questions, moves forward through transition() by yes/no,
 * match or go_to rules, moves back by popping idxHistory, edits answers and saves. Fragment draws
 * the intro, the current question or the finish view from that state. A questionIdx of -1 means
 * the survey is past its last question, and a repeated question is shown once for each
 * comma-separated choice of the question named by its repeat_from.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.PersistState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.SaveProgress
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities.Answer
import com.ixvitec.spectrum.data.local.Entities.Question
import com.ixvitec.spectrum.data.local.Entities.SubKegiatan
import com.ixvitec.spectrum.data.model.FieldType
import com.ixvitec.spectrum.data.model.Matcher
import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.clearString
import com.ixvitec.spectrum.extension.generalAlert
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.updated
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.DoubleButtonItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.TextViewItemViewModel_
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.parcel.Parcelize
import kotlin.math.roundToInt

class SurveyScreen {
    companion object {
        /**
         * Boolean answers are stored as these strings; transition() only compares against
         * YES_VALUE, so any other value, null included, takes the go_to_no branch.
         */
        const val YES_VALUE = "true"
        const val NO_VALUE = "false"
    }

    /**
     * Fragment arguments; the secondary State constructor turns them into the initial state.
     */
    @Parcelize
    class ScreenArgs(
            val subKegiatan: SubKegiatan,
            val isFunding: Boolean) : Parcelable

    data class State(
        val questions: List<Question> = listOf(),
        val answer: List<Answer> = listOf(),
        val originalAnswer: List<Answer> = listOf(),
        val questionIdx: Int = 0,
        val initialAnswer: String? = null,
        val repeatFor: List<String> = emptyList(),
        val repeatIdx: Int = 0,
        val idxHistory: List<Int> = emptyList(),
        val isIntro: Boolean = true,
        val message: String? = null,
        @PersistState
        val subKegiatan: SubKegiatan? = null,
        @PersistState
        val isFunding: Boolean = false,
        @PersistState
        val surveyType: Int = PengusulRepository.FUNDING_TYPE_SURVEY,
        val isInitialized: Boolean = false,
        val isChanged: Boolean = false,
        val saveAsync: Async<Unit> = Uninitialized) : MvRxState {

        /**
         * Funding surveys skip the intro and always use FUNDING_TYPE_SURVEY; other surveys show
         * the intro first and take the type from the sub-activity.
         */
        constructor(args: ScreenArgs):this(
                subKegiatan = args.subKegiatan,
                isFunding = args.isFunding,
                isIntro = !args.isFunding,
                surveyType = if (args.isFunding) {
                    PengusulRepository.FUNDING_TYPE_SURVEY
                } else
                    args.subKegiatan.idTypeSurvey)

        /**
         * Throws when questionIdx is -1 or the questions are not loaded yet.
         */
        fun currentQuestion() = questions[questionIdx]
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        fun loadQuestions() = withState {
            // subKegiatan must be set, which the args constructor ensures; the loaded result is
            // applied through LoadQuestionsReducer.
            PengusulRepository.loadSurvey(it.subKegiatan!!.id, it.surveyType).execute(LoadQuestionsReducer)
        }

        /**
         * Gives -1 for a null or unknown id, and nextQuestion reads -1 as the end of the survey.
         */
        private fun getIdxOfId(questions: List<Question>, id: Int?) =
                questions.indexOfFirst { it.id_question == id }

        /**
         * Returns the raw stored string, or with getRepeated on a repeated question, the entry for
         * the current choice. Example: entries (A,"3") and (B,"5") with repeatFor [A,B] and
         * repeatIdx 1 give "5"; an out-of-range repeatIdx gives null. first() throws if questionId
         * is not among the questions.
         */
        fun getAnswer(
            state: State,
            questionId: Int,
            getRepeated: Boolean = false) =
                state.answer.firstOrNull { it.questionId == questionId }?.value.let { expectedAnswer ->
                    val question = state.questions.first { it.id_question == questionId }
                    if (getRepeated && question.repeat_from != null && question.repeat_from != 0) {
                        expectedAnswer?.let {
                            val typeListrepeated = object : TypeToken<List<RepeatedAnswer>>() {}.type
                            val ans = Gson().fromJson<List<RepeatedAnswer>>(expectedAnswer, typeListrepeated)
                            ans?.firstOrNull { it.choice == state.repeatFor.getOrNull(state.repeatIdx) }?.value
                        }
                    } else expectedAnswer
                }

        /**
         * Reads originalAnswer instead of answer. Unlike getAnswer, the repeat check looks at the
         * question at questionIdx, and the entry is picked by its position repeatIdx rather than
         * by its choice.
         */
        fun getOriginalAnswer(
            state: State,
            questionId: Int,
            getRepeated: Boolean = false) =
                state.originalAnswer.firstOrNull { it.questionId == questionId }?.value.let { expectedAnswer ->
                    val question = state.questions[state.questionIdx]
                    if (getRepeated && question.repeat_from != null && question.repeat_from != 0) {
                        expectedAnswer?.let {
                            val typeListrepeated = object : TypeToken<List<RepeatedAnswer>>() {}.type
                            val ans = Gson().fromJson<List<RepeatedAnswer>>(expectedAnswer, typeListrepeated)
                            ans?.getOrNull(state.repeatIdx)?.value
                        }
                    } else expectedAnswer
                }

        /**
         * Returns the new answer list and the new isChanged flag. A missing entry is appended with
         * id 0 and always counts as a change. Otherwise the flag stays true once set: editing "2"
         * to "2" keeps a previous true and does not create one.
         */
        private fun mutateAnswer(state: State, questionId: Int, ans: String?): Pair<List<Answer>, Boolean> {
            val idx = state.answer.indexOfFirst { it.questionId == questionId }
            return if (idx == -1) {
                state.answer + Answer(id = 0,
                    questionId = questionId,
                    subKegiatanId = state.subKegiatan!!.id,
                    value = ans,
                    surveyTypeId = state.surveyType) to true
            } else
                state.answer.updated(idx) { it.copy(value = ans) } to
                    (state.answer[idx].value != ans || state.isChanged)
        }

        /**
         * Returns the index of the next question, the same index to repeat, or -1 for the end.
         */
        private fun transition(
            current: Question,
            questions: List<Question>,
            state: State): Int {

            // The repeat case must come first so that the remaining choices stay on this question.
            // With three choices, repeatIdx 0 and 1 stay, and 2 falls through to the branching
            // below. An empty repeatFor has lastIndex -1, so it never stays.
            return when {
                //repeated question
                current.repeat_from != null && current.repeat_from != 0
                    && state.repeatIdx < state.repeatFor.lastIndex ->
                    state.questionIdx

                // With no matching rules, a BOOLEAN question branches on its yes/no target and
                // every other type uses go_to.
                current.matching.isNullOrEmpty() -> {
                    when (current.fieldType()) {
                        FieldType.BOOLEAN ->
                            if (getAnswer(state, current.id_question) == YES_VALUE)
                                current.go_to_yes
                            else
                                current.go_to_no
                        else -> current.go_to
                    }.let {
                        getIdxOfId(questions, it)
                    }
                }

                else -> {
                    // Matching holds a JSON list of Matcher rules, parsed after clearString().
                    val trimmed = current.matching!!.clearString()
                    val typeListMatch = object : TypeToken<List<Matcher>>() {}.type
                    val matchings = Gson().fromJson<List<Matcher>>(trimmed, typeListMatch)
                    // the first answered choice containing a matcher decides the next question
                    getAnswer(state, current.id_question)?.split(",")
                        ?.forEach { choice ->
                            matchings.forEach {
                                // This is a case-insensitive substring test, so the choice
                                // "Bridges" matches the rule "bridge".
                                if (choice.contains(it.match, ignoreCase = true))
                                    // return inside these inline forEach lambdas leaves
                                    // transition() itself, so the first hit wins. Rules are tried
                                    // in list order for each choice.
                                    return getIdxOfId(questions, it.go_to)
                            }
                        }
                    // No answer, or no rule matching any choice, falls back to go_to.
                    getIdxOfId(questions, current.go_to)
                }
            }
        }

        fun nextQuestion() = setState {
            // The first call from the intro only dismisses it and does not check or move.
            if (isIntro)
                return@setState copy(isIntro = false)

            val curQuestions = questions
            val current = curQuestions[questionIdx]

            // For a repeated question this checks the stored entry whose choice equals
            // repeatFor[repeatIdx].
            if (current.required && getAnswer(this, current.id_question, true) == null)
                // A required question left empty blocks moving on; the message is shown and then
                // cleared by the fragment.
                return@setState copy(message = resString(R.string.survey_no_answer).toString())

            val next = transition(current, curQuestions, this)

            // These hold the answer and repeat choices of the question about to be shown; at the
            // end (-1) both stay empty.
            var newInitialAnswer: String? = null
            var newRepeatFor: MutableList<String> = mutableListOf()
            if (next != -1) {
                val nextQuestion = curQuestions[next]
                newInitialAnswer = getAnswer(this, nextQuestion.id_question)
                if (nextQuestion.repeat_from != null && nextQuestion.repeat_from != 0) {
                    val repeatingQuestion = curQuestions[getIdxOfId(curQuestions, nextQuestion.repeat_from)]
                    // The repeat choices are the comma-separated answer of the repeat_from
                    // question, and no answer gives an empty list.
                    newRepeatFor = getAnswer(this, repeatingQuestion.id_question)?.split(",")?.toMutableList() ?: mutableListOf()
                }
            }

            // repeatIdx only advances while staying on the same question, so a repeated question
            // enters idxHistory once. Reaching the end (-1) still pushes the last index, which
            // lets prevQuestion return to it and lets realSave include it.
            return@setState copy(
                    questionIdx = next,
                    initialAnswer = newInitialAnswer,
                    repeatFor = newRepeatFor,
                    repeatIdx = if (next == questionIdx && next != -1) //repeat
                    repeatIdx + 1 else 0,
                    idxHistory = if (next != questionIdx)
                        idxHistory + questionIdx else idxHistory,
                    message = null)
        }

        fun prevQuestion() = setState {
            // With no history the screen goes back to the intro. In funding mode there is no
            // intro, so the first question stays on screen.
            if (idxHistory.isEmpty())
                // With no history the screen goes back to the intro, which the funding mode does
                // not have.
                return@setState copy(isIntro = !isFunding)

            val curQuestions = questions
            val prevIdx = idxHistory.last()

            var newInitialAnswer: String? = null
            var newRepeatFor: MutableList<String> = mutableListOf()
            if (prevIdx != -1) {
                val previousQuestion = curQuestions[prevIdx]
                newInitialAnswer = getAnswer(this, previousQuestion.id_question)
                if (previousQuestion.repeat_from != null && previousQuestion.repeat_from != 0) {
                    val repeatingQuestion = curQuestions[getIdxOfId(curQuestions, previousQuestion.repeat_from)]
                    newRepeatFor = getAnswer(this, repeatingQuestion.id_question)?.split(",")?.toMutableList() ?: mutableListOf()
                }
            }
            return@setState copy(
                    questionIdx = prevIdx,
                    initialAnswer = newInitialAnswer,
                    repeatFor = newRepeatFor,
                    repeatIdx = 0,
                    idxHistory = idxHistory - prevIdx,
                    message = null)
        }

        /**
         * Existing rows for this sub-activity, survey type and role flag are deleted first, so the
         * inserts replace them. The sub-activity is also marked as a draft.
         */
        internal fun realSave(state: State, isLast: Boolean) {
            val questions = state.questions
            PengusulRepository.answerDao.deleteBySubkegiatanSurveyType(
                state.subKegiatan!!.id, state.surveyType, !UserPrefs.isVerifikator)

            PengusulRepository.subKegiatanDao.update(
                state.subKegiatan.copy(
                    draft = true))
            // Only questions on the visited path are saved; answers given on branches that were
            // later abandoned are dropped. With isLast, only the answer of the last visited
            // question is flagged.
            state.idxHistory.forEachIndexed { idx, i ->
                val answer = state.answer.firstOrNull { it.questionId == questions[i].id_question }
                if (answer != null) {
                    PengusulRepository.answerDao.insert(
                        answer.copy(
                            id = 0,
                            isLast = isLast && idx == state.idxHistory.lastIndex,
                            isPengusul = !UserPrefs.isVerifikator
                        ))
                }
            }
        }

        /**
         * Runs SaveStateAction against a snapshot of the current state.
         */
        fun save(isLast: Boolean) = withState(SaveStateAction(this, isLast))

        fun setAnswer(ans: String?) = setState {
            // Blank input is stored as null, so clearing a field removes the answer rather than
            // saving whitespace.
            val answer = if (ans?.isBlank() == true) null else ans

            val question = questions[questionIdx]
            val (newAnswer, isChanged) = when {
                question.repeat_from == null || question.repeat_from == 0 ->
                    mutateAnswer(this, question.id_question, answer)

                else -> {
                    //repeated
                    val originalString = getAnswer(this, question.id_question)
                    // A repeated question keeps a single Answer whose value is a JSON list of
                    // RepeatedAnswer, one entry per choice.
                    val typeListrepeated = object : TypeToken<MutableList<RepeatedAnswer>>() {}.type

                    //parse
                    val ans = originalString?.let { Gson().fromJson<MutableList<RepeatedAnswer>>(originalString, typeListrepeated) }
                            ?: mutableListOf<RepeatedAnswer>()
                    // Throws if repeatFor is empty. Example: stored [(A,"1")] with target B
                    // becomes [(A,"1"),(B,answer)], while target A replaces A's value.
                    val targetRepeated = repeatFor[repeatIdx]
                    val targetIdx = ans.indexOfFirst { it.choice == targetRepeated }

                    //modify
                    if (targetIdx != -1)
                        ans[targetIdx] = RepeatedAnswer(choice = targetRepeated, value = answer)
                    else
                        ans.add(RepeatedAnswer(choice = targetRepeated, value = answer))

                    mutateAnswer(this, question.id_question, Gson().toJson(ans, typeListrepeated))
                }
            }

            copy(
                    answer = newAnswer,
                    isChanged = isChanged)
        }

        /**
         * Passes the current question's answer, or for a repeated question the current choice's
         * entry, to closure. repeatFor[repeatIdx] throws if it is out of range.
         */
        fun withAnswer(closure: (String?) -> Unit) = withState {
            val question = it.questions[it.questionIdx]
            (if (question.repeat_from != null && question.repeat_from != 0) {
                // For repeated questions the entry is looked up by choice (repeatFor[repeatIdx]).
                getAnswer(it, question.id_question)?.let { ans ->
                    val typeListrepeated = object : TypeToken<List<RepeatedAnswer>>() {}.type
                    val repeatedAnswers = Gson().fromJson<List<RepeatedAnswer>>(ans, typeListrepeated)
                    repeatedAnswers?.firstOrNull { repeatedAns -> repeatedAns.choice == it.repeatFor[it.repeatIdx] }?.value
                }
            } else getAnswer(it, question.id_question)).also(closure)
        }

        /**
         * Set to null after an alert, so the same text can trigger the alert again later.
         */
        fun setMessage(message: String?) = setState { copy(message = message) }

    }


    class Fragment : BaseFragmentToolbar() {
        /**
         * MvRx builds the initial State from ScreenArgs through the State args constructor.
         */
        val viewModel: Actions by fragmentViewModel()
        private val saveProgress = SaveProgress()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolbar)
                supportActionBar?.title = resString(R.string.survey)
                supportActionBar?.setDisplayShowHomeEnabled(true)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }

            // A view model kept across a rotation keeps its answers, so the questions load once.
            if (!withState(viewModel) { it.isInitialized }) viewModel.loadQuestions()

            // Runs only when message changes; it is reset to null after the alert is shown.
            viewModel.selectSubscribe(State::message) {
                it?.let {
                    generalAlert(it)
                    viewModel.setMessage(null)
                }
            }
        }

        override fun invalidate() {
            super.invalidate()
            // Lets saveProgress react to the current save result on each render.
            saveProgress.invalidate(this, withState(viewModel) { it.saveAsync })
        }

        private fun EpoxyController.renderQuestion() =
            withState(viewModel, RenderQuestionStateHandler(this@Fragment, this))

        private fun EpoxyController.renderIntro() =
            withState(viewModel, IntroModelBuilder(this@Fragment, this))

        /**
         * A locked sub-activity offers only Back and Close, with no save. Otherwise Save closes
         * right away when nothing changed, and else saves with isLast set. The margins are 16dp
         * and 8dp converted to pixels.
         */
        private fun EpoxyController.renderFinish(isLocked: Boolean) {
            if (isLocked) {
                TextViewItemViewModel_()

                    .id("finish")
                    .state(
                        TextViewItemView.State(
                            text = resString(R.string.usulan_locked_save_message),
                            textSizeSp = 20))
                    .margin(
                        Frame(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics).roundToInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics).roundToInt()))
                    .addTo(this)

                addModel("finishAction", DoubleButtonItemView.Model(
                    ButtonItemView.Model(
                        text = resString(R.string.previous),
                        clickListener = keyValue { viewModel.prevQuestion() },
                        bordered = true
                    ), ButtonItemView.Model(
                        text = resString(R.string.close),
                        clickListener = keyValue {
                            activity?.finish()
                        }
                    )
                ))
            } else {
                TextViewItemViewModel_()
                    .id("finish")
                    .state(
                        TextViewItemView.State(
                            text = resString(R.string.survey_finish),
                            textSizeSp = 20))
                    .margin(
                        Frame(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics).roundToInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics).roundToInt()))
                    .addTo(this)

                addModel("finishAction", DoubleButtonItemView.Model(
                    ButtonItemView.Model(
                        text = resString(R.string.previous),
                        clickListener = keyValue { viewModel.prevQuestion() },
                        bordered = true
                    ),

                    ButtonItemView.Model(
                        text = resString(R.string.save),
                        clickListener = keyValue {
                            if (withState(viewModel) { !it.isChanged })
                                activity?.finish()
                            else
                                viewModel.save(true)
                        }
                    )
                ))
            }
        }

        /**
         * The order matters: the intro only shows outside funding mode, and questions need a valid
         * index and a loaded list. Every other case shows the finish view, which in funding mode
         * includes the moment before questions load.
         */
        override fun epoxyController() = simpleController(viewModel) { state ->
            val questions = state.questions
                        when {
                            state.isIntro && !state.isFunding ->
                                renderIntro()

                            state.questionIdx != -1 && questions.isNotEmpty() ->
                                renderQuestion()

                            else -> renderFinish(state.subKegiatan!!.locked)
                        }

        }
    }
}
