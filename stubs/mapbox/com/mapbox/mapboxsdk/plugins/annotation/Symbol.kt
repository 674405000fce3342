// Stand-in for the Mapbox annotation plugin's symbols (the Maps SDK's native renderer cannot load
// under Robolectric): SymbolManager keeps each symbol's point, icon and anchor; nothing is drawn.
package com.mapbox.mapboxsdk.plugins.annotation

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

class Symbol internal constructor(
    id: Long,
    val latLng: LatLng?,
    val iconImage: String?,
    val iconAnchor: String?
) : Annotation(id)

class SymbolOptions {
    private var latLng: LatLng? = null
    private var iconImage: String? = null
    private var iconAnchor: String? = null

    fun withLatLng(latLng: LatLng) = apply { this.latLng = latLng }
    fun withIconImage(iconImage: String) = apply { this.iconImage = iconImage }
    fun withIconAnchor(iconAnchor: String) = apply { this.iconAnchor = iconAnchor }

    internal fun build(id: Long) = Symbol(id, latLng, iconImage, iconAnchor)
}

class SymbolManager(mapView: MapView, mapboxMap: MapboxMap, style: Style) : AnnotationManager<Symbol>(mapView) {
    fun create(options: List<SymbolOptions>): List<Symbol> = options.map { add(it::build) }
}
