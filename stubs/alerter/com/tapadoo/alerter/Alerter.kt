// Stand-in for the Alerter library (com.tapadoo.alerter), which is not served: a banner with the
// title and text, in the given colour, laid over the top of the activity's content; a tap or
// three seconds remove it. Only the members the app calls.
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class Alerter private constructor(private val activity: Activity?) {
    private var title: CharSequence? = null
    private var text: CharSequence? = null
    @ColorRes
    private var backgroundColorRes: Int? = null

    fun setTitle(title: CharSequence) = apply { this.title = title }

    fun setText(text: CharSequence) = apply { this.text = text }

    fun setBackgroundColorRes(@ColorRes colorRes: Int) = apply { backgroundColorRes = colorRes }

    /**
     * Shows the banner, replacing one still shown; nothing without an activity. Callable from any
     * thread (the app shows alerts while building list models): the banner goes up on the UI thread.
     */
    fun show() {
        val activity = activity ?: return
        activity.runOnUiThread { show(activity) }
    }

    private fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.findViewWithTag<LinearLayout>(TAG)?.let { content.removeView(it) }
        val density = activity.resources.displayMetrics.density
        val banner = LinearLayout(activity).apply {
            tag = TAG
            orientation = LinearLayout.VERTICAL
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(backgroundColorRes?.let { ContextCompat.getColor(activity, it) } ?: Color.DKGRAY)
            elevation = 8 * density
            title?.let { addView(label(it).apply { setTypeface(typeface, Typeface.BOLD) }) }
            text?.let { addView(label(it)) }
            setOnClickListener { content.removeView(this) }
            postDelayed({ content.removeView(this) }, DURATION_MS)
        }
        content.addView(banner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP
        ))
    }

    private fun label(value: CharSequence) = TextView(activity).apply {
        text = value
        setTextColor(Color.WHITE)
    }

    companion object {
        private const val TAG = "com.tapadoo.alerter"
        private const val DURATION_MS = 3000L

        @JvmStatic
        fun create(activity: Activity?) = Alerter(activity)
    }
}
