/*
 * Reads the state's isChanged flag so that withState callers can test it.
 */
package com.ixvitec.spectrum.screen.general

internal object IsChangedSelector : Function1<SurveyScreen.State, Boolean> {
    override operator fun invoke(state: SurveyScreen.State): Boolean {
        return state.isChanged
    }
}
