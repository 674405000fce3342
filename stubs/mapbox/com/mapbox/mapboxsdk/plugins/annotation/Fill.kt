// Stand-in for the Mapbox annotation plugin's fills (the Maps SDK's native renderer cannot load
// under Robolectric): FillManager keeps each fill's rings and colours; nothing is drawn.
package com.mapbox.mapboxsdk.plugins.annotation

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

class Fill internal constructor(
    id: Long,
    val latLngs: List<List<LatLng>>,
    val fillColor: String?,
    val fillOutlineColor: String?
) : Annotation(id)

class FillOptions {
    private var latLngs: List<List<LatLng>> = emptyList()
    private var fillColor: String? = null
    private var fillOutlineColor: String? = null

    fun withLatLngs(latLngs: List<List<LatLng>>) = apply { this.latLngs = latLngs.map { it.toList() } }
    fun withFillColor(color: String) = apply { fillColor = color }
    fun withFillOutlineColor(color: String) = apply { fillOutlineColor = color }

    internal fun build(id: Long) = Fill(id, latLngs, fillColor, fillOutlineColor)
}

class FillManager(mapView: MapView, mapboxMap: MapboxMap, style: Style) : AnnotationManager<Fill>(mapView) {
    fun create(options: FillOptions): Fill = add(options::build)
}
