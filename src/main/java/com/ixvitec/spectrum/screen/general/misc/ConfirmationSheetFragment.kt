/*
 * Bottom sheet that asks the user to confirm an action, built as Epoxy models by a simple
 * controller. It shows a header with a close button, the text in confirmationContent, and a No/Yes
 * button pair. Callers set confirmationContent and resultCallback before the models are built. Yes
 * runs resultCallback and then dismisses, while No and the header close only dismiss.
 */
package com.ixvitec.spectrum.screen.general.misc

import android.util.TypedValue
import android.view.View
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.DoubleButtonItemView
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView
import com.ixvitec.spectrum.view.general.textViewItemView

class ConfirmationSheetFragment : BaseSheetFragment() {
    var confirmationContent: CharSequence = ""
    /**
     * The default does nothing, so Yes only closes the sheet unless a caller replaces this.
     */
    var resultCallback = {}

    // Converts a dp value to pixels using the application's display metrics
    private fun dpToPx(dp: Int): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), BaseApp.context.resources.displayMetrics))

    override fun epoxyController(): MvRxEpoxyController = simpleController {
        sheetHeaderItemView {
            id("header")
            state(SheetHeaderItemView.State().apply{
                textSizeSp = 20
                textDisplay = resString(R.string.confirm)
                closeClickListener.value = {
                    this@ConfirmationSheetFragment.dismiss()
                }
            })
        }

        textViewItemView {
            id("content")
            state(TextViewItemView.State().apply{
                text = confirmationContent
            })
            // Converts 16 dp and 4 dp to pixels; for example, on a display with density 2.0 this
            // passes 32 and 8.
            padding(Frame(dpToPx(16), dpToPx(4)))
        }

        addModel("button", DoubleButtonItemView.Model(
            leftButtonModel = ButtonItemView.Model(
                text = resString(R.string.no),
                clickListener = keyValue { _: View ->
                    dismiss()
                },
                bordered = true
            ),
            rightButtonModel = ButtonItemView.Model(
                text = resString(R.string.yes),
                clickListener = keyValue { _: View ->
                    resultCallback()
                    // The callback runs first, so if it throws, the sheet is not dismissed.
                    dismiss()
                },
            ),
            layout = layout {
                // This uses the same padding as the content row, so the button pair lines up with
                // the text above it.
                padding = Frame(dpToPx(16), dpToPx(4))
            }
        ))
    }
}
