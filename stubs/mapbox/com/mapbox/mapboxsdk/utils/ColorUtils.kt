// Stand-in for the Mapbox Maps SDK's ColorUtils (the SDK's native renderer cannot load under
// Robolectric): an Android colour int as the "rgba(r, g, b, a)" string styles take.
package com.mapbox.mapboxsdk.utils

import android.graphics.Color
import java.util.Locale

object ColorUtils {
    @JvmStatic
    fun colorToRgbaString(color: Int): String = String.format(
        Locale.US, "rgba(%d, %d, %d, %.3f)",
        Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0
    )
}
