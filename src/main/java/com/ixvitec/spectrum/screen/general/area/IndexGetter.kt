package com.ixvitec.spectrum.screen.general.area

/**
 * Selector for index, usable as a State function.
 */
object IndexGetter : (AreaPickerScreen.State) -> Int {
    override fun invoke(it: AreaPickerScreen.State) = it.index
}
