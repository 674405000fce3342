/*
 * A ViewPager whose swiping can be turned off: while enableSwipe is false, both touch hooks return
 * false, so touches are neither intercepted from children nor used to page.
 */
package com.ixvitec.spectrum.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ExtendedViewPager (context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var enableSwipe = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.enableSwipe)
            super.onInterceptTouchEvent(ev)
        else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.enableSwipe)
            super.onTouchEvent(ev)
        else false
    }
}
