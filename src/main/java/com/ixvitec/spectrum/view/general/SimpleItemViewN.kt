/*
 * Binds a configurable one-row list item into the item_simple_n layout, reading the constructor
 * properties each time binder runs. binder sets card margins and elevation, the left bar, the
 * title's text, size, weight and start drawable, the optional subtitle and the click listener. The
 * card styling, bar visibility and click listener are set in both states, so a recycled view does
 * not keep another item's settings for them.
 */
package com.ixvitec.spectrum.view.general

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.Unwrap
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.setMargin
import kotlinx.android.synthetic.main.item_simple_n.view.*

data class SimpleItemViewN constructor(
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
  : LayoutItemModel(R.layout.item_simple_n) {
  override fun binder(view: View) {
    view.apply {
      if (applyCardStyle) {
        // Dip values are converted to pixels and rounded to the nearest pixel, e.g. 16dp at
        // density 2.0 gives 32px.
        val margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics))
        setMargin(margin, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics)))
        cardView.cardElevation = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, BaseApp.context.resources.displayMetrics)).toFloat()
        cardView.radius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, BaseApp.context.resources.displayMetrics)).toFloat()
      } else {
        // Clearing margins and flattening the card undoes a card style left by an earlier bind of
        // a recycled view.
        setMargin(0, 0)
        cardView.cardElevation = 0f
        cardView.radius = 0f
      }
      bar.visibility = if (showLeftBar) View.VISIBLE else View.GONE
      // The colour is applied even when the bar is hidden; the default colour is resolved when the
      // item is constructed.
      view.bar.setBackgroundColor(leftBarColor)
      textTitle.text = title
      // TextView's float textSize setter treats the value as sp.
      textTitle.textSize = textSizeSp.toFloat()
      textTitle.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
      // Show the left drawable only when one is set, otherwise clear it
      val drawable = leftDrawable
      // A one-element array contains null only when the element is null, so hasDrawable is true
      // exactly when drawable is not null.
      val hasDrawable = !arrayOf(drawable).contains(null)
      if (hasDrawable) {
        // The non-null assertion holds because of the check above; the resource id fills only the
        // left slot.
        textTitle.setCompoundDrawablesWithIntrinsicBounds(drawable!!,
          0,
          0,
          0)
        textTitle.compoundDrawablePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics))
      }
      Unwrap(hasDrawable).otherwise {
        textTitle.setCompoundDrawablesWithIntrinsicBounds(0,
          0,
          0,
          0)
        textTitle.compoundDrawablePadding = 0
      }
      // The same null test applies; an empty subtitle still counts as present.
      val hasSubtitle = !arrayOf(subtitle).contains(null)
      if (hasSubtitle) {
        textSubtitle.text = subtitle
        textSubtitle.gone(false)
      }
      Unwrap(hasSubtitle).otherwise { textSubtitle.gone(true) }

      // With no listener this passes null, which removes any listener left from an earlier bind.
      container.setOnClickListener(clickListener.value?.let { listener -> View.OnClickListener { view -> listener(view) } })
    }
  }
}
