/*
 * Shows the delete menu item only while the state's index is not -1, and returns that item, or
 * null if the menu lacks it.
 */
package com.ixvitec.spectrum.screen.general.area

import android.view.Menu
import android.view.MenuItem
import com.ixvitec.spectrum.R

class DeleteItemVisibility(private val menu: Menu) : (AreaPickerScreen.State) -> MenuItem? {
    override fun invoke(state: AreaPickerScreen.State): MenuItem? {
        return menu.findItem(R.id.actionDelete)?.setVisible(state.index != -1)
    }
}
