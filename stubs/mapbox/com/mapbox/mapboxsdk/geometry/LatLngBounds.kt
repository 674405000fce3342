// Stand-in for the Mapbox Maps SDK's LatLngBounds (the SDK's native renderer cannot load under
// Robolectric): the box around the points included, and its centre.
package com.mapbox.mapboxsdk.geometry

class LatLngBounds private constructor(
    val latitudeNorth: Double,
    val longitudeEast: Double,
    val latitudeSouth: Double,
    val longitudeWest: Double
) {
    val center: LatLng
        get() = LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2)

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(latLng: LatLng) = apply { points += latLng }

        fun build(): LatLngBounds {
            check(points.size >= 2) { "Cannot create a LatLngBounds from ${points.size} items" }
            return LatLngBounds(
                points.maxOf { it.latitude }, points.maxOf { it.longitude },
                points.minOf { it.latitude }, points.minOf { it.longitude }
            )
        }
    }
}
