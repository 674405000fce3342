// Stand-in for the Mapbox Maps SDK's legacy annotations (the SDK's native renderer cannot load
// under Robolectric): markers, polygons and polylines as MapboxMap keeps them; nothing is drawn.
package com.mapbox.mapboxsdk.annotations

import com.mapbox.mapboxsdk.geometry.LatLng

class Marker internal constructor(val position: LatLng?, val title: String?)

class Polygon internal constructor(val points: List<LatLng>, val alpha: Float)

class Polyline internal constructor(val points: List<LatLng>, val alpha: Float)

class MarkerOptions {
    internal var position: LatLng? = null
    internal var title: String? = null

    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String) = apply { this.title = title }
}

class PolygonOptions {
    internal val points = mutableListOf<LatLng>()
    internal var alpha = 1f

    fun alpha(alpha: Float) = apply { this.alpha = alpha }
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
}

class PolylineOptions {
    internal val points = mutableListOf<LatLng>()
    internal var alpha = 1f

    fun alpha(alpha: Float) = apply { this.alpha = alpha }
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun add(point: LatLng) = apply { points += point }
}
