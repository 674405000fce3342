/*
 * Provides a rounded, raised search field. The frame holds one borderless, single-line EditText
 * that fills its width, and the frame itself supplies the padding, a white rounded background and
 * the elevation shadow. Callers reach the text field through editText or getView, which return the
 * same instance.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.resColor

import android.graphics.drawable.GradientDrawable

// Converts dp to whole pixels using the application's display metrics
private val Int.dp: Int
  get() = Math.round(
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, toFloat(), BaseApp.context.resources.displayMetrics
    )
  )

class SearchBarView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  var editText = EditText(context)

  init {
    with(editText) {
      hint = "Search..."
      setBackgroundResource(0)
      // addView must come before layoutParams is read, because the field only gets layout params
      // when it is added.
      addView(this)
      layoutParams.run {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
      }
      setSingleLine(true)
    }
    ViewCompat.setElevation(this, 4.dp.toFloat())
    val pX = 12.dp
    val pY = 4.dp
    setPadding(pX, pY, pX, pY)
    background = GradientDrawable().apply {
      cornerRadius = 10.dp.toFloat()
      setColor(resColor(R.color.white))
    }
  }

  fun getView(): EditText {
    return editText
  }
}
