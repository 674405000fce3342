/*
 * Reads the current style string out of an area picker state.
 */
package com.ixvitec.spectrum.screen.general.area

object CurrentStyleGetter : (AreaPickerScreen.State) -> String {
    override fun invoke(state: AreaPickerScreen.State) = state.currentStyle
}
