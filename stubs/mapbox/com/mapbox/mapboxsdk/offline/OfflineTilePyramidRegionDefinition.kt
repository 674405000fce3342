// Stand-in for the Mapbox Maps SDK's OfflineTilePyramidRegionDefinition (the SDK's native renderer
// cannot load under Robolectric): a style, bounds and zoom range, and the number of tiles of the
// pyramid that cover them (Web Mercator tiles, counted up to zoom 16, the deepest level the
// styles' tiles come in; a minimum zoom above that counts only the deepest level).
package com.mapbox.mapboxsdk.offline

import com.mapbox.mapboxsdk.geometry.LatLngBounds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

class OfflineTilePyramidRegionDefinition(
    val styleURL: String?,
    val bounds: LatLngBounds,
    val minZoom: Double,
    val maxZoom: Double,
    val pixelRatio: Float
) {
    internal fun tileCount(): Long {
        val deepest = minOf(floor(maxZoom).toInt(), SOURCE_MAX_ZOOM)
        return (minOf(floor(minZoom).toInt(), deepest)..deepest).sumOf { zoom ->
            val columns = tileX(bounds.longitudeEast, zoom) - tileX(bounds.longitudeWest, zoom) + 1
            val rows = tileY(bounds.latitudeSouth, zoom) - tileY(bounds.latitudeNorth, zoom) + 1
            columns.toLong() * rows
        }
    }

    private fun tileX(longitude: Double, zoom: Int): Int =
        floor((longitude + 180) / 360 * (1 shl zoom)).toInt().coerceIn(0, (1 shl zoom) - 1)

    private fun tileY(latitude: Double, zoom: Int): Int {
        val radians = latitude.coerceIn(-85.0511, 85.0511) * PI / 180
        val y = (1 - ln(tan(radians) + 1 / cos(radians)) / PI) / 2
        return floor(y * (1 shl zoom)).toInt().coerceIn(0, (1 shl zoom) - 1)
    }

    private companion object {
        const val SOURCE_MAX_ZOOM = 16
    }
}
