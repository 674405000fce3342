/*
 * Builds a sheet header: a close icon beside a title, with a thin grey divider underneath, all
 * created from a State object. Each setState call rebuilds the children as a vertical LinearLayout
 * holding a padded horizontal row and a 1dp divider view. The State supplies the title's text,
 * size and boldness, and a click listener wrapped in KeyValue that is attached to the close icon.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.lparams
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.setPadding

class SheetHeaderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){

    data class State(var textSizeSp: Int = 12,
                     var textGravity: Int? = null,
                     var textDisplay: CharSequence = "",
                     var bold: Boolean = false,
                     var closeClickListener: KeyValue<((View) -> Unit)?> = KeyValue(null))

    /**
     * Removes any earlier children first, so calling this again replaces the header instead of
     * adding a second row; every call creates new views.
     */
    fun setState(state: State){
        removeAllViews()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            lparams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            val rootView = this
            addView(
                LinearLayout(rootView.context).apply {
                    // 16dp is converted to pixels with the app's display metrics and rounded, so
                    // at density 2.0 this becomes 32px.
                    setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)))
                    gravity = Gravity.CENTER_VERTICAL
                    lparams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    val innerView = this

                    //close
                    innerView.addView(ImageView(innerView.context).apply {
                        setImageResource(R.drawable.ic_clear_black_24dp)
                        setPadding(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)), 0)
                        // The listener held in the State's KeyValue becomes the close icon's click
                        // handler.
                        setOnClickListener(state.closeClickListener.value)
                    })

                    //title
                    innerView.addView(TextView(innerView.context).apply{
                        typeface = if(state.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                        text = state.textDisplay
                        // The textSize setter reads the value as sp, so the default of 12 gives
                        // 12sp text.
                        textSize = state.textSizeSp.toFloat()
                        // A weight of 1 lets the title fill the width left over after the icon.
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    })



                })

            //spacer
            addView(View(rootView.context).apply {
                setBackgroundColor(resColor(R.color.light_grey))
                // The 1dp height is rounded to whole pixels, so at density 1.5 Math.round(1.5)
                // gives a 2px line.
                lparams(LayoutParams.MATCH_PARENT, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, BaseApp.context.resources.displayMetrics)))
            })

        })
    }

}
