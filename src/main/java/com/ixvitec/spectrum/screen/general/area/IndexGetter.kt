/*
 * Reads the index field out of an area picker state.
 */
package com.ixvitec.spectrum.screen.general.area

object IndexGetter : (AreaPickerScreen.State) -> Int {
    override fun invoke(state: AreaPickerScreen.State) = state.index
}
