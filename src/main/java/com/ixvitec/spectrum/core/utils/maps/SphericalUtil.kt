package com.ixvitec.spectrum.core.utils.maps

import com.mapbox.mapboxsdk.geometry.LatLng
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

object SphericalUtil {
    private const val EARTH_RADIUS = 6371009.0

    /**
     * Area in square metres of the closed polygon on the Earth's sphere, its edges great-circle
     * arcs; a repeated closing point adds nothing. Each edge adds the signed area of the triangle
     * it makes with the north pole.
     */
    fun computeArea(path: List<LatLng>): Double {
        if (path.size < 3) return 0.0
        var total = 0.0
        var prev = path.last()
        for (point in path) {
            total += poleTriangleArea(prev, point)
            prev = point
        }
        return abs(total) * EARTH_RADIUS * EARTH_RADIUS
    }

    private fun poleTriangleArea(from: LatLng, to: LatLng): Double {
        // t = tan(a/2) * tan(b/2) of the two sides from the pole (colatitudes a and b)
        val t = tan((Math.PI / 2 - Math.toRadians(from.latitude)) / 2) *
                tan((Math.PI / 2 - Math.toRadians(to.latitude)) / 2)
        val dLng = Math.toRadians(from.longitude - to.longitude)
        return 2 * atan2(t * sin(dLng), 1 + t * cos(dLng))
    }
}
