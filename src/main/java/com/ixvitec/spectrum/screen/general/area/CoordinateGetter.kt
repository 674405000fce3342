/*
 * Function object that reads the picked position list out of an area picker state.
 */
package com.ixvitec.spectrum.screen.general.area

import com.ixvitec.spectrum.data.model.Position

object CoordinateGetter : (AreaPickerScreen.State) -> List<Position> {
    override fun invoke(state: AreaPickerScreen.State) = state.coordinate
}
