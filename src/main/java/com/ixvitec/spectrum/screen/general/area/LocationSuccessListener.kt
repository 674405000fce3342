/*
 * On a successful location lookup, moves the map camera to that position at zoom 20; a null
 * location leaves the camera where it is.
 */
package com.ixvitec.spectrum.screen.general.area

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class LocationSuccessListener(private val mapboxMap: MapboxMap) : OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        location?.apply {
            // moveCamera changes the view at once, with no animation.
            mapboxMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(latitude, longitude),
                    20.0
                )
            )
        }
    }
}
