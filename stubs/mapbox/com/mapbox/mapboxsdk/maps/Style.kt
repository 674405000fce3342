// Stand-in for the Mapbox Maps SDK's Style (the SDK's native renderer cannot load under
// Robolectric): a loaded style keeps its URI and the images added to it; nothing is drawn.
package com.mapbox.mapboxsdk.maps

import android.graphics.Bitmap

class Style internal constructor(val uri: String) {
    private val images = HashMap<String, Bitmap>()

    fun addImage(name: String, image: Bitmap) {
        images[name] = image
    }

    fun getImage(name: String): Bitmap? = images[name]

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    companion object {
        const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11"
        const val SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v11"
    }
}
