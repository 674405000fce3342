/*
 * On click, moves the view model back to the previous question. Nothing is saved here.
 */
package com.ixvitec.spectrum.screen.general

import android.view.View

internal class PrevQuestionClick(
    private val owner: RenderQuestionStateHandler
) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        owner.fragment.viewModel.prevQuestion()
    }
}
