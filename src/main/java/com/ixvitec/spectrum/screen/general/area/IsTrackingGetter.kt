/*
 * Reads whether tracking is active from an area picker state.
 */
package com.ixvitec.spectrum.screen.general.area

object IsTrackingGetter : (AreaPickerScreen.State) -> Boolean {
    override fun invoke(state: AreaPickerScreen.State) = state.isTracking

}
