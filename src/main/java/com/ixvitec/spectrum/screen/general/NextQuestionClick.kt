/*
 * On click, moves the view model to the next question. It then saves with false, but only if the
 * state reports changes. The flag is read after nextQuestion runs.
 */
package com.ixvitec.spectrum.screen.general

import android.view.View
import com.airbnb.mvrx.withState

internal class NextQuestionClick(
    private val owner: RenderQuestionStateHandler
) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        owner.fragment.viewModel.nextQuestion()
        if (withState(owner.fragment.viewModel, IsChangedSelector)) {
            owner.fragment.viewModel.save(false)
        }
    }
}
