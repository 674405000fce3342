package com.ixvitec.spectrum.screen.general

import android.widget.RadioGroup

internal class RadioChoiceListener2(
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val answerValue: String?
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, i: Int) {
        // A cleared selection (-1) leaves the answer unchanged.
        if (i != -1) {
            // Index 0 maps to "true" and 1 to "false"; any other index throws.
            val answer = listOf("true","false")[i]
            owner.fragment.viewModel.setAnswer(answer)
        }
    }
}
