// Stand-in for the Mapbox Maps SDK's MapboxMap (its native OpenGL renderer cannot load under
// Robolectric): keeps the camera, the style (loaded on the main looper after setStyle), the click
// and camera-move listeners, the legacy annotations (markers, polygons, polylines) and the
// location component. Nothing is drawn. A tap at (x, y) on the MapView is turned into a LatLng by
// a linear projection around the camera target: 512 dp tiles, 2^zoom of them around the world.
package com.mapbox.mapboxsdk.maps

import android.os.Handler
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent
import kotlin.math.pow

class MapboxMap internal constructor(private val mapView: MapView, private val handler: Handler) {

    var cameraPosition = CameraPosition(LatLng(), 0.0)
        private set

    val maxZoomLevel = 25.5

    /** The loaded style; null while a style set by setStyle is loading. */
    var style: Style? = null
        private set

    val locationComponent = LocationComponent(this)

    private var loading: Runnable? = null
    private var styleLoaded: Style.OnStyleLoaded? = null
    private val styleGetters = mutableListOf<Style.OnStyleLoaded>()
    private val clickListeners = mutableListOf<OnMapClickListener>()
    private val cameraMoveListeners = mutableListOf<OnCameraMoveListener>()
    private val markerList = mutableListOf<Marker>()
    private val polygonList = mutableListOf<Polygon>()
    private val polylineList = mutableListOf<Polyline>()

    val markers: List<Marker> get() = markerList.toList()
    val polygons: List<Polygon> get() = polygonList.toList()
    val polylines: List<Polyline> get() = polylineList.toList()

    /** Loads the style later on the main looper; a later setStyle replaces a style still loading. */
    fun setStyle(uri: String, callback: Style.OnStyleLoaded) {
        style = null
        loading?.let(handler::removeCallbacks)
        styleLoaded = callback
        loading = Runnable {
            val loaded = Style(uri)
            style = loaded
            loading = null
            val callback = styleLoaded
            styleLoaded = null
            callback?.onStyleLoaded(loaded)
            styleGetters.toList().also { styleGetters.clear() }.forEach { it.onStyleLoaded(loaded) }
        }.also { handler.post(it) }
    }

    /** Gives the loaded style now, or once the style being loaded is ready. */
    fun getStyle(callback: Style.OnStyleLoaded) {
        val loaded = style
        if (loaded != null) callback.onStyleLoaded(loaded) else styleGetters += callback
    }

    fun moveCamera(update: CameraUpdate) {
        val position = update.getCameraPosition(this)
        cameraPosition = CameraPosition(position.target, position.zoom.coerceIn(0.0, maxZoomLevel))
        cameraMoveListeners.toList().forEach { it.onCameraMove() }
    }

    /** No animation: the camera goes to the update's position at once. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addOnMapClickListener(listener: OnMapClickListener) {
        clickListeners += listener
    }

    fun removeOnMapClickListener(listener: OnMapClickListener) {
        clickListeners -= listener
    }

    fun addOnCameraMoveListener(listener: OnCameraMoveListener) {
        cameraMoveListeners += listener
    }

    fun removeOnCameraMoveListener(listener: OnCameraMoveListener) {
        cameraMoveListeners -= listener
    }

    fun addMarker(options: MarkerOptions) = Marker(options.position, options.title).also { markerList += it }
    fun addPolygon(options: PolygonOptions) = Polygon(options.points.toList(), options.alpha).also { polygonList += it }
    fun addPolyline(options: PolylineOptions) = Polyline(options.points.toList(), options.alpha).also { polylineList += it }

    fun removeMarker(marker: Marker) {
        markerList -= marker
    }

    fun removePolygon(polygon: Polygon) {
        polygonList -= polygon
    }

    fun removePolyline(polyline: Polyline) {
        polylineList -= polyline
    }

    /** The first click listener that returns true consumes the tap. */
    internal fun onTap(x: Float, y: Float) {
        val degreesPerPixel = 360.0 / (512 * 2.0.pow(cameraPosition.zoom)) / mapView.resources.displayMetrics.density
        val target = cameraPosition.target
        val point = LatLng(
            (target.latitude - (y - mapView.height / 2.0) * degreesPerPixel).coerceIn(-90.0, 90.0),
            target.longitude + (x - mapView.width / 2.0) * degreesPerPixel
        )
        clickListeners.toList().firstOrNull { it.onMapClick(point) }
    }

    internal fun onDestroy() {
        locationComponent.isLocationComponentEnabled = false
        clickListeners.clear()
        cameraMoveListeners.clear()
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng): Boolean
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }
}
