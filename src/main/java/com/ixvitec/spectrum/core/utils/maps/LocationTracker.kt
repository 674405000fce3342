/*
 * Wraps a fused location client around one shared high-accuracy request. createLocationRequest
 * checks the device's location settings against that request and reports through a boolean
 * callback whether they already satisfy it, prompting the user when the failure is resolvable.
 * startLocationUpdates feeds fixes to a LocationCallback with the same request, and
 * stopLocationUpdates ends them for the instance passed in.
 */
package com.ixvitec.spectrum.core.utils.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

class LocationTracker(
    private val fusedLocationProviderClient: FusedLocationProviderClient
) {
    /**
     * Targets an update every 10 s but accepts them as often as every 5 s; both values are
     * milliseconds.
     */
    private val locationRequest = LocationRequest.create().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    fun createLocationRequest(activity: Activity, callback: (isEnabledGps: Boolean) -> Unit) {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(activity)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.run {
            addOnSuccessListener {
                callback(true)
            }

            addOnFailureListener { exception ->
                // Ask the user to fix the location settings when possible
                if (exception is ResolvableApiException) {
                    try {
                        exception.startResolutionForResult(
                            activity,
                            REQUEST_CHECK_SETTINGS
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                    }
                }

                // Reached even when the resolution dialog was launched. The user's answer arrives
                // later as the activity's result under REQUEST_CHECK_SETTINGS, not through this
                // callback.
                callback(false)
            }
        }
    }

    /**
     * Callers must already hold location permission, because the lint check is suppressed here
     * rather than checked.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(locationCallback: LocationCallback?) {
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest, locationCallback, null
        )
    }

    fun stopLocationUpdates(locationCallback: LocationCallback) {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    companion object {
        const val REQUEST_CHECK_SETTINGS = 10001
    }
}
