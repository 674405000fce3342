/*
 * Binds a Model to a single line of text in a FrameLayout through ModelBind; the Model passes this
 * view's constructor reference to its ItemModel base. The frame sets full-width, wrap-content
 * params once at construction. Each bind replaces the only child with a new TextView built from
 * the model, then applies the model's LayoutOption to the frame.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvitec.spectrum.core.item.ItemModel
import com.ixvitec.spectrum.core.item.ModelBind
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.LayoutOption
import com.ixvitec.spectrum.extension.applyLayoutOption
import com.ixvitec.spectrum.extension.lparams

class TextViewItemViewN(context: Context) : FrameLayout(context), ModelBind<TextViewItemViewN.Model> {

    data class Model(var textSizeSp: Int = 12,
                var textGravity: Int = Gravity.LEFT,
                var isBold: Boolean = false,
                var clickListener: KeyValue<View.OnClickListener?> = KeyValue(null),
                var text: CharSequence = "",
                var layout: LayoutOption = LayoutOption()
    ) : ItemModel<TextViewItemViewN, Model>(::TextViewItemViewN)

    init {
        lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(model: Model) {
        // Clearing first keeps at most one TextView in the frame across repeated binds.
        removeAllViews()
        addView(
                TextView(context).apply {
                    typeface = if (model.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                    setOnClickListener(model.clickListener.value)
                    text = model.text
                    textSize = model.textSizeSp.toFloat()
                    gravity = model.textGravity
                    lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        )
        // Runs on this frame, not on the TextView, after the child has been added.
        applyLayoutOption(model.layout)
    }
}
