// Stand-in for the PhotoView library (com.github.chrisbanes.photoview, not served): a plain
// ImageView that shows the whole photo fitted to the view; only the constructor the app calls.
package com.github.chrisbanes.photoview

import android.content.Context
import android.widget.ImageView

class PhotoView(context: Context?) : ImageView(context) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
