/*
 * Turns a yes/no radio group selection into an answer stored through the owning fragment's view
 * model; a cleared selection (-1) stores nothing.
 */
package com.ixvitec.spectrum.screen.general

import android.widget.RadioGroup

internal class BooleanChoiceListener(
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val answerValue: String?
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId != -1) {
            // The checked id is used directly as an index: 0 gives YES_VALUE and 1 gives NO_VALUE.
            val answer = listOf(SurveyScreen.YES_VALUE, SurveyScreen.NO_VALUE)[checkedId]
            owner.fragment.viewModel.setAnswer(answer)
        }
    }
}
