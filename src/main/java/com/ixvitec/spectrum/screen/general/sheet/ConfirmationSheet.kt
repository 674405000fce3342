/*
 * Shows a confirmation prompt as a sheet with a header, the caller's text from Args.content, and a
 * No/Yes button pair, all built by one epoxy controller. Either button closes the sheet through
 * dismissResult. It passes Args.identifier and a Bundle whose RESULT_KEY entry is RESULT_NO or
 * RESULT_YES, so the caller can tell which prompt was answered and how. The header's close button
 * calls plain dismiss, so that path sends no result Bundle.
 */
package com.ixvitec.spectrum.screen.general.sheet

import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import com.airbnb.mvrx.args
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
import kotlinx.android.parcel.Parcelize

class ConfirmationSheet : BaseSheetFragment() {

    /**
     * Read from the fragment arguments through MvRx args(), so the sheet must be created with an
     * Args instance attached.
     */
    private val sheetArgs: Args by args()

    override fun epoxyController(): MvRxEpoxyController = simpleController {
        sheetHeaderItemView {
            id("header")
            state(SheetHeaderItemView.State().apply {
                textSizeSp = 20
                textDisplay = resString(R.string.confirm)
                // Closing from the header uses dismiss rather than dismissResult, so this path
                // reports neither YES nor NO.
                closeClickListener.value = { this@ConfirmationSheet.dismiss() }
            })
        }
        textViewItemView {
            id("content")
            state(TextViewItemView.State().apply {
                text = sheetArgs.content
            })
            // 16dp and 4dp are converted to whole pixels with the current display density; at
            // density 2.0 this gives Frame(32, 8).
            padding(
                Frame(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics))
                )
            )
        }
        // Both buttons report under the same identifier; only the string stored at RESULT_KEY
        // differs, and only the No button is drawn bordered.
        addModel("button", DoubleButtonItemView.Model(
            ButtonItemView.Model(resString(R.string.no), keyValue { _ ->
                dismissResult(sheetArgs.identifier, Bundle().apply {
                    putString(RESULT_KEY, RESULT_NO)
                })
            }, bordered = true),
            ButtonItemView.Model(resString(R.string.yes), keyValue { _ ->
                dismissResult(sheetArgs.identifier, Bundle().apply {
                    putString(RESULT_KEY, RESULT_YES)
                })
            }),
            layout {
                padding = Frame(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics))
                )
            }
        ))
    }

    companion object {
        /**
         * Callers read this key's string from the result Bundle and compare it with RESULT_YES or
         * RESULT_NO.
         */
        const val RESULT_KEY = "result"
        const val RESULT_YES = "YES"
        const val RESULT_NO = "NO"
    }

    /**
     * identifier is handed back with the result so one caller can route answers from several
     * confirmations, and content is the message shown under the header.
     */
    @Parcelize
    data class Args(
        val identifier: Long,
        val content: String
    ) : Parcelable
}
