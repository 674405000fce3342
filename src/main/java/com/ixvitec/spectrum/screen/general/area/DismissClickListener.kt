/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.ixvitec.spectrum.screen.general.area

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
