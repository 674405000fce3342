/*
 * State reducer that returns a copy of the survey state with message set to the constructor's
 * string.
 */
package com.ixvitec.spectrum.screen.general

internal class SetMessageAction(private val message: String) : Function1<SurveyScreen.State, SurveyScreen.State> {
    override fun invoke(state: SurveyScreen.State): SurveyScreen.State = state.copy(message = message)
}
