/*
 * Sets a layout option's margin to 16 dp horizontally and 8 dp vertically. Each call converts
 * these to pixels with the app context's current display metrics.
 */
package com.ixvitec.spectrum.screen.general

import android.util.TypedValue
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.extension.LayoutOption
import kotlin.math.roundToInt

internal object IntroMarginLayout : (LayoutOption) -> Unit {

    override fun invoke(option: LayoutOption) {
        // roundToInt rounds to the nearest pixel, so at density 2.0 this is 32 px and the vertical
        // margin is 16 px.
        val marginH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics).roundToInt()
        val marginV = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics).roundToInt()

        option.margin = Frame(marginH, marginV)
    }
}
