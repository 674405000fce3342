/*
 * Click handler that moves the fragment's view model to the next question and ignores the clicked
 * view.
 */
package com.ixvitec.spectrum.screen.general

import android.view.View

internal class IntroNextClick(private val fragment: SurveyScreen.Fragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.viewModel.nextQuestion()
    }
}
