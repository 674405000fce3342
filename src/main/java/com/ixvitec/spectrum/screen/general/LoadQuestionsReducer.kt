package com.ixvitec.spectrum.screen.general

import com.airbnb.mvrx.Async
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.extension.notNull

internal object LoadQuestionsReducer : Function2<SurveyScreen.State, Async<PengusulRepository.SurveyWrapper>, SurveyScreen.State> {
    /**
     * async() is null until the load succeeds, so only a loaded payload reaches the block.
     */
    override fun invoke(state: SurveyScreen.State, async: Async<PengusulRepository.SurveyWrapper>): SurveyScreen.State = state.notNull(async()) { val payload = this
        // -1 when no question is marked as the first one
        val firstQuestion = payload.questions.indexOfFirst { it.first_question }
        val questions = payload.questions
        // A verifier edits their own answers and keeps the proposer's answers as originalAnswer,
        // which is empty for everyone else.
        val answer = (if (UserPrefs.isVerifikator) payload.verificatorAnswer else payload.answer)
        val originalAnswer =
                (if (UserPrefs.user?.isVerifikator() == true) payload.answer else listOf())
        val value = answer.firstOrNull()?.value

        state.copy(questions = questions,
                answer = answer,
                originalAnswer = originalAnswer,
                questionIdx = firstQuestion,
                initialAnswer = value,
                isInitialized = true)
    }
}
