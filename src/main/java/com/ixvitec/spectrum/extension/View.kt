/*
 * Kotlin extension helpers for building Android views in code: inflating layouts into a parent,
 * setting margins, padding and visibility, attaching layout params, and resolving a theme
 * attribute to a drawable. `layout` builds a LayoutOption, and `applyLayoutOption` copies it onto
 * a view later.
 */
package com.ixvitec.spectrum.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.ixvitec.spectrum.R

/**
 * Passing this as the parent lets the inflated layout's params resolve against it even when not
 * attached. With attachToRoot true, inflate returns this parent instead of the new view.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false)
        = LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun ViewGroup.contentRes(layoutId: Int) = inflate(layoutId, true)

/**
 * The cast fails at runtime unless layoutParams is already a MarginLayoutParams, for example one
 * set by lparams.
 */
fun View.setMargin(horizontal: Int, vertical: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(horizontal, vertical, horizontal, vertical)
}

fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
}

fun Context.attrDrawable(@AttrRes attr: Int): Drawable? {
    // Reads the attribute from the current theme. The drawable is taken out before recycle,
    // because the TypedArray must not be used after it is recycled.
    val attributes = obtainStyledAttributes(intArrayOf(attr))
    val drawable = attributes.getDrawable(0)
    attributes.recycle()

    return drawable
}

fun FrameLayout.setSelectableForeground(enable: Boolean) {
    foreground = if (enable) context.attrDrawable(R.attr.selectableItemBackground) else null
}

fun View.setPadding(horizontal: Int, vertical: Int) {
    setPadding(horizontal, vertical, horizontal, vertical)
}

/**
 * gone(false) shows the view again; this never sets INVISIBLE.
 */
fun View.gone(value: Boolean = true) {
    visibility = if (value) View.GONE else View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

inline fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
    layoutParams = ViewGroup.MarginLayoutParams(width, height)
    return this
}

/**
 * closure runs before params is assigned, so gravity or margins set inside it take effect.
 */
inline fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, weight: Float, closure: LinearLayout.LayoutParams.() -> Unit = {}): T {
    val params = LinearLayout.LayoutParams(width, height, weight)
    closure(params)
    layoutParams = params
    return this
}

inline fun layout(option: LayoutOption.() -> Unit) = LayoutOption().apply(option)

fun View.applyLayoutOption(option: LayoutOption) {
    option.padding?.let { setPadding(it.left, it.top, it.right, it.bottom) }
    // A null padding or margin leaves that part unchanged. The margin path carries the same
    // MarginLayoutParams cast as setMargin.
    option.margin?.let { setMargin(it.left, it.top, it.right, it.bottom) }
}
