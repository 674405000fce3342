/*
 * Shows two buttons side by side in one row, each filling an equal half with an 8dp margin all
 * round. `bind` pushes each half of the model into its own `ButtonItemView`, then applies the
 * model's layout option to the whole row.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.core.item.ItemModel
import com.ixvitec.spectrum.core.item.ModelBind
import com.ixvitec.spectrum.extension.LayoutOption
import com.ixvitec.spectrum.extension.applyLayoutOption
import com.ixvitec.spectrum.extension.lparams

class DoubleButtonItemView(context: Context) : FrameLayout(context), ModelBind<DoubleButtonItemView.Model> {

    /**
     * Both buttons are created once with the view and reused on every `bind`, so only their models
     * change between binds.
     */
    private val leftButtonView = ButtonItemView(context)
    private val rightButtonView = ButtonItemView(context)

    init {
        val containerView = LinearLayout(context)
        containerView.addView(leftButtonView.apply {
            // In the default horizontal `LinearLayout`, equal weights of 1 with `MATCH_PARENT`
            // width give each button half the row.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                // Converts 8dp to pixels and rounds, e.g. 16px at density 2.0 or 12px at 1.5; the
                // buttons' facing margins add up to a 16dp gap between them.
                val dp8 = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics
                    )
                )
                setMargins(dp8, dp8, dp8, dp8)
            }
        })
        containerView.addView(rightButtonView.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                val dp8 = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics
                    )
                )
                setMargins(dp8, dp8, dp8, dp8)
            }
        })
        addView(containerView)
        // Runs after the child is added, so the row is built before any layout option is applied
        // in `bind`.
        lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * `leftButtonModel` and `rightButtonModel` are `var`s while `layout` is fixed at construction.
     */
    data class Model(
        var leftButtonModel: ButtonItemView.Model = ButtonItemView.Model(),
        var rightButtonModel: ButtonItemView.Model = ButtonItemView.Model(),
        val layout: LayoutOption = LayoutOption()
    ) : ItemModel<DoubleButtonItemView, Model>(::DoubleButtonItemView)

    override fun bind(model: Model) {
        leftButtonView.bind(model.leftButtonModel)
        rightButtonView.bind(model.rightButtonModel)
        /**
         * Applied last, to this outer frame rather than to either button.
         */
        applyLayoutOption(model.layout)
    }

}
