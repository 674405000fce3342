// Stand-in for the Mapbox Maps SDK's CameraPosition (the SDK's native renderer cannot load under
// Robolectric): where the camera looks and at which zoom.
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Double) {
    class Builder {
        private var target = LatLng()
        private var zoom = 0.0

        fun target(target: LatLng) = apply { this.target = target }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun build() = CameraPosition(target, zoom)
    }

    override fun toString() = "CameraPosition(target=$target, zoom=$zoom)"
}
