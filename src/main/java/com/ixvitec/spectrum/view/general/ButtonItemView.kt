/*
 * Wraps one MaterialButton in a full-width FrameLayout and sets it up from a Model, switching
 * between a white bordered style and the button's default style. The Model creates this view
 * through its constructor reference, and bind sets every style attribute on each call.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.ItemModel
import com.ixvitec.spectrum.core.item.ModelBind
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.LayoutOption
import com.ixvitec.spectrum.extension.applyLayoutOption
import com.ixvitec.spectrum.extension.lparams
import com.ixvitec.spectrum.extension.resColor
import com.google.android.material.button.MaterialButton
import kotlin.math.roundToInt

class ButtonItemView(context: Context) : FrameLayout(context), ModelBind<ButtonItemView.Model> {
    val button = MaterialButton(context)
    /**
     * Read at construction, before any bind changes them, so the non-bordered branch can restore
     * the button's original tint and text colors.
     */
    private val plainTint = button.backgroundTintList
    private val plainTextColors = button.textColors

    override fun bind(model: Model) {
        button.isEnabled = model.enabled
        button.text = model.text
        // A null listener value replaces any listener left by an earlier bind.
        button.setOnClickListener(model.clickListener.value)
        if (model.bordered) {
            button.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            button.setTextColor(resColor(R.color.primaryColor))
            // Converts 1 dp to pixels and rounds it, so a display density of 2.0 gives a 2 px
            // stroke.
            button.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, BaseApp.context.resources.displayMetrics).roundToInt()
            button.strokeColor = ColorStateList.valueOf(resColor(R.color.primaryColor))
        } else {
            // A recycled view may have been bordered before.
            button.backgroundTintList = plainTint
            button.setTextColor(plainTextColors)
            button.strokeWidth = 0
        }
        button.setSupportAllCaps(model.allCaps)
        applyLayoutOption(model.layout)
    }

    init {
        addView(button)
        lparams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * As a data class, equals and hashCode cover all six properties, including the KeyValue that
     * wraps the listener.
     */
    data class Model(
        var text: CharSequence = "",
        var clickListener: KeyValue<((View) -> Unit)?> = KeyValue(null),
        var enabled: Boolean = true,
        var bordered: Boolean = false,
        var allCaps: Boolean = true,
        val layout: LayoutOption = LayoutOption()
    ) : ItemModel<ButtonItemView, Model>(::ButtonItemView)
}
