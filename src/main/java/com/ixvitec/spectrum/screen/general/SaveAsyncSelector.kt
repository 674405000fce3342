/*
 * Returns the survey state's saveAsync value, the Async<Unit> progress of a save.
 */
package com.ixvitec.spectrum.screen.general

import com.airbnb.mvrx.Async

internal object SaveAsyncSelector : Function1<SurveyScreen.State, Async<Unit>> {
    override fun invoke(state: SurveyScreen.State): Async<Unit> = state.saveAsync
}
