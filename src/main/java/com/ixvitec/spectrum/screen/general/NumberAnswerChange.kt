/*
 * Passes every text change of a number answer field straight to the view model as a string, with
 * no parsing or range check here.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.data.local.Entities

internal class NumberAnswerChange(
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val question: Entities.Question,
    private val initialAnswer: String?
) : Function1<CharSequence, Unit> {
    override operator fun invoke(text: CharSequence) {
        owner.fragment.viewModel.setAnswer(text.toString())
    }
}
