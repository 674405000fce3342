/*
 * A card whose item layout is rebuilt in place from a State value each time setState runs.
 * setState switches the card style on or off, then sets the side bar, the title text and style, an
 * optional title icon, an optional subtitle, and the click handler on the inner container. Each
 * call overwrites all of these, so a view reused with a new State keeps nothing from the previous
 * one.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.Unwrap
import com.ixvitec.spectrum.extension.contentRes
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.setMargin

class SimpleItemView(
    context: Context
) : CardView(context) {

    init {
        // The lookups in setState need this layout to supply the bar, textTitle, textSubtitle and
        // container ids.
        contentRes(R.layout.item_simple)
    }

    fun setState(state: State) = state.run {
        if (applyCardStyle) {
            setMargin(
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics))
            )
            // Elevation is 6dp rounded to whole pixels, so a density of 2.0 gives 12f. The radius
            // on the next line is 6 raw pixels, not dp.
            cardElevation = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, BaseApp.context.resources.displayMetrics)).toFloat()
            radius = 6f
        } else {
            setMargin(0, 0)
            cardElevation = 0f
            radius = 0f
        }
        findViewById<View>(R.id.bar).visibility = if (showLeftBar) VISIBLE else GONE
        findViewById<View>(R.id.bar).setBackgroundColor(leftBarColor)
        findViewById<TextView>(R.id.textTitle).apply {
            text = title
            // The TextView textSize setter takes sp, so the default of 12 gives 12sp.
            textSize = textSizeSp.toFloat()
            typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        // Wrapping the value in an array and searching it for null is a plain null check, true
        // only when leftDrawable holds a resource id.
        val hasLeftDrawable = !arrayOf<Any?>(leftDrawable).contains(null)
        if (hasLeftDrawable) {
            val drawable = leftDrawable!!
            // The id becomes the start-side drawable at its intrinsic size, with 8dp of padding
            // before the text.
            findViewById<TextView>(R.id.textTitle)
                .setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    0,
                    0,
                    0
                )
            findViewById<TextView>(R.id.textTitle)
                .compoundDrawablePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics))
        }
        // Clears the title icon when no drawable is set
        Unwrap(hasLeftDrawable)
            .otherwise {
                findViewById<TextView>(R.id.textTitle)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.textTitle)
                    .compoundDrawablePadding = 0
            }
        val hasSubtitle = !arrayOf<Any?>(subtitle).contains(null)
        if (hasSubtitle) {
            findViewById<TextView>(R.id.textSubtitle)
                .text = subtitle
            findViewById<TextView>(R.id.textSubtitle)
                .gone(false)
        }
        // Hides the subtitle when none is set
        Unwrap(hasSubtitle)
            .otherwise {
                findViewById<TextView>(R.id.textSubtitle)
                    .gone(true)
            }
        // When clickListener.value is null this passes null, which removes any listener set by an
        // earlier call. Otherwise the Kotlin function is wrapped in an OnClickListener.
        findViewById<LinearLayout>(R.id.container)
            .setOnClickListener(
                clickListener
                    .value
                    ?.let { listener ->
                        OnClickListener {
                            listener(it)
                        }
                    }
            )
    }

    /**
     * Defaults give a plain 12sp title with no subtitle, icon, bar or card style. leftBarColor is
     * read from resources each time a State is built.
     */
    data class State(
        var title: CharSequence = "",
        var subtitle: CharSequence? = null,
        var leftDrawable: Int? = null,
        var clickListener: KeyValue<((View) -> Unit)?> = KeyValue(null),
        var applyCardStyle: Boolean = false,
        var bold: Boolean = false,
        var textSizeSp: Int = 12,
        var showLeftBar: Boolean = false,
        var leftBarColor: Int = resColor(R.color.secondaryColor)
    )
}
