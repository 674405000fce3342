package com.ixvitec.spectrum.screen.general

import android.widget.RadioGroup
import com.ixvitec.spectrum.data.local.Entities

internal class RadioChoiceListener1(
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val question: Entities.Question,
    private val answerValue: String?
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, i: Int) {
        // RadioGroup reports -1 when the selection is cleared; the answer is then left unchanged.
        if (i != -1) {
            question.choices?.let {
                // i indexes the comma-separated choices, so the buttons must follow the same
                // order.
                owner.fragment.viewModel.setAnswer(it.split(",")[i])
            }
        }
    }
}
