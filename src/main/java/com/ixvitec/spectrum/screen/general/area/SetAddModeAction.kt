/*
 * Reducer returning a copy of the state with only addMode replaced by the given flag.
 */
package com.ixvitec.spectrum.screen.general.area

class SetAddModeAction(private val addMode: Boolean) :
    (AreaPickerScreen.State) -> AreaPickerScreen.State {
    override fun invoke(state: AreaPickerScreen.State): AreaPickerScreen.State {
        return state.copy(addMode = addMode)
    }
}
