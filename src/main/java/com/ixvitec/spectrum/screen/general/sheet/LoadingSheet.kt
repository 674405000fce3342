/*
 * Shows a progress sheet with a title header and a labelled progress item, both taken from Args.
 * Cancelling is turned off once the view exists. The header's close button checks isCancelable
 * before dismissing, so while that flag stays false the sheet closes only when code calls dismiss
 * on it.
 */
package com.ixvitec.spectrum.screen.general.sheet

import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.args
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.progressItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView
import kotlinx.android.parcel.Parcelize

class LoadingSheet : BaseSheetFragment() {

    private val sheetArgs: Args by args()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With this false, back presses and outside touches do not close the sheet, and the header
        // close handler below does nothing either.
        isCancelable =  false
    }

    override fun epoxyController(): MvRxEpoxyController = simpleController {
        sheetHeaderItemView {
            id("header")
            state(SheetHeaderItemView.State().apply {
                textSizeSp = 20
                textDisplay = sheetArgs.title
                closeClickListener.value = {
                    if (isCancelable) {
                        this@LoadingSheet.dismiss()
                    }
                }
            })
        }
        progressItemView {
            id("progress")
            labelText(sheetArgs.content)
            // A single 16dp value converted to whole pixels by display density, for example 48 px
            // at density 3.0.
            padding(
                Frame(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics))
                )
            )
        }
    }

    /**
     * Both fields default to "Loading", so Args() with no values shows that word as both the title
     * and the progress label.
     */
    @Parcelize
    data class Args(
        val title : String = "Loading",
        val content: String = "Loading"
    ) : Parcelable
}
