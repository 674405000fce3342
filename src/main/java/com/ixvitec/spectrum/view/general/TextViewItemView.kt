/*
 * Shows one line of text in a FrameLayout built from a State value. Each setState call throws away
 * the previous child and builds a new TextView from the state's size, gravity, weight, click
 * listener and text. STYLE is the default Paris style and gives the frame zero padding.
 */
package com.ixvitec.spectrum.view.general

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.paris.annotations.Style
import com.airbnb.paris.annotations.Styleable
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.lparams

@Styleable
class TextViewItemView(context: Context) : FrameLayout(context) {
    companion object {
        @SuppressLint("CheckResult")
        @Style(isDefault = true)
        @JvmField
        val STYLE = TextViewItemViewStyleApplier.StyleBuilder().paddingDp(0).build()
    }

    /**
     * Defaults give 12sp, left-aligned, regular-weight empty text; the listener is wrapped in a
     * KeyValue whose value may be null.
     */
    data class State(
            var textSizeSp: Int = 12,
            var textGravity: Int = Gravity.LEFT,
            var isBold: Boolean = false,
            var clickListener: KeyValue<View.OnClickListener?> = KeyValue(null),
            var text: CharSequence = ""
    )


    fun setState(state: State) {
        removeAllViews()
        addView(
                TextView(context).apply {
                    typeface = if (state.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                    setOnClickListener(state.clickListener.value)
                    text = state.text
                    // The textSize property is read as scaled pixels, so textSizeSp 12 becomes 12f
                    // sp.
                    textSize = state.textSizeSp.toFloat()
                    gravity = state.textGravity
                    lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        )
    }
}
