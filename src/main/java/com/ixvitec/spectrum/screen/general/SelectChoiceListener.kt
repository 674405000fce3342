/*
 * Stores the chosen option of a single-choice radio group as the answer. The text comes from the
 * question's comma-separated choices at the checked index. A cleared selection, or a question with
 * null choices, sets nothing.
 */
package com.ixvitec.spectrum.screen.general

import android.widget.RadioGroup
import com.ixvitec.spectrum.data.local.Entities

internal class SelectChoiceListener(
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val question: Entities.Question,
    private val answerValue: String?
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId != -1) {
            question.choices?.let {
                // checkedId indexes the comma-separated choices, so the buttons must follow the
                // same order.
                owner.fragment.viewModel.setAnswer(it.split(",")[checkedId])
            }
        }
    }
}
