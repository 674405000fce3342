// Stand-in for the Mapbox Maps SDK's LocationComponent (the SDK's native renderer cannot load
// under Robolectric): draws nothing; while enabled it listens to Android's LocationManager (GPS and
// network providers) and, in CameraMode.TRACKING_GPS, moves the camera to each fix.
package com.mapbox.mapboxsdk.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

class LocationComponent internal constructor(private val mapboxMap: MapboxMap) {
    private var locationManager: LocationManager? = null

    private val listener = LocationListener { location ->
        if (cameraMode == CameraMode.TRACKING_GPS) mapboxMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), mapboxMap.cameraPosition.zoom)
        )
    }

    var renderMode = RenderMode.NORMAL

    var cameraMode = CameraMode.NONE

    var isLocationComponentEnabled = false
        @SuppressLint("MissingPermission")
        set(value) {
            val manager = locationManager
            if (manager != null && value != field) {
                if (value) listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                    .filter { it in manager.allProviders }
                    .forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
                else manager.removeUpdates(listener)
            }
            field = value && manager != null
        }

    fun activateLocationComponent(context: Context, style: Style) {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
}
