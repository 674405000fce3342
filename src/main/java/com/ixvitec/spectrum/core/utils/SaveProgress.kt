/*
 * Maps a save Async onto UI feedback for a fragment and is meant to be called on each state
 * change. While loading it shows a progress dialog. On success it closes the dialog, sets the
 * optional result code and finishes the activity. On failure it closes the dialog and shows the
 * error.
 */
package com.ixvitec.spectrum.core.utils

import android.app.ProgressDialog
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ixvitec.spectrum.extension.errorAlert

class SaveProgress(private val finishResult: Int? = null) {
    var progressDialog: ProgressDialog? = null
    fun invalidate(fragment: BaseMvRxFragment, saveAsync: Async<Unit>) {
        when(saveAsync) {
            // One dialog while the save runs, however often the state changes meanwhile.
            is Loading -> if (progressDialog?.isShowing != true) progressDialog = ProgressDialog.show(fragment.context, "Menyimpan", "Menyimpan data")
            is Success -> {
                progressDialog?.dismiss()
                finishResult?.let { fragment.activity?.setResult(it)  }
                fragment.activity?.finish()
            }
            is Fail -> {
                progressDialog?.dismiss()
                // Uses a fixed text when the error has no message.
                fragment.errorAlert(saveAsync.error.message?: "Undefined error")
            }
            else -> {}
        }
    }
}
