// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (the SDK's native renderer cannot load
// under Robolectric): told when the MapView's map is ready.
package com.mapbox.mapboxsdk.maps

fun interface OnMapReadyCallback {
    fun onMapReady(mapboxMap: MapboxMap)
}
