/*
 * Shows one CheckBox built from a State. Each setState call replaces the previous box with a new
 * one that carries the state's HTML-parsed text, checked flag and gravity.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.view.Gravity
import android.widget.CheckBox
import android.widget.FrameLayout
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.parseHtml

class CheckboxItemView(context: Context) : FrameLayout(context) {

    fun setState(state: State) {
        val view = CheckBox(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.gravity = state.layoutGravity
            }
        }
        // Removing the old views first leaves at most one child, so repeated calls never stack
        // boxes.
        this.removeAllViews()
        this.addView(view)

        view.text = state.text?.parseHtml()
        // The checked flag is set before the listener exists, so restoring the state never
        // triggers onCheckedChange.
        view.isChecked = state.checked
        view.setOnCheckedChangeListener { _, isChecked ->
            state.onCheckedChange.value?.invoke(isChecked)
        }
    }


    data class State(
        var text: CharSequence? = null,
        var onCheckedChange: KeyValue<((Boolean) -> Unit)?> = KeyValue(null),
        var checked: Boolean = false,
        var layoutGravity: Int = Gravity.CENTER
    )
}
