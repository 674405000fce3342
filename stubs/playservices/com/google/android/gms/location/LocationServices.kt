// Stand-in for Google Play services location (LocationServices, FusedLocationProviderClient,
// SettingsClient; the real library binds to the Play services app, which Robolectric lacks): reads
// Android's LocationManager, GPS and network providers. lastLocation is the newest last known fix;
// requestLocationUpdates registers a LocationManager listener per provider (no faster than the
// request's fastestInterval) whose fixes reach the callback; the settings check passes when the
// GPS provider is enabled (for PRIORITY_HIGH_ACCURACY) or any of the two is, and otherwise fails
// with a ResolvableApiException that opens the location settings. Tasks are the real
// com.google.android.gms.tasks ones.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}

private val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

private fun Context.locationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.locationManager()
    private val listeners = HashMap<LocationCallback, LocationListener>()

    val lastLocation: Task<Location>
        @SuppressLint("MissingPermission")
        get() = Tasks.forResult<Location>(
            PROVIDERS.filter { it in locationManager.allProviders }
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        )

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback?, looper: Looper?): Task<Void> {
        val locationCallback = callback!!
        removeLocationUpdates(locationCallback)
        val listener = LocationListener { locationCallback.onLocationResult(LocationResult(listOf(it))) }
        val deliveryLooper = looper ?: checkNotNull(Looper.myLooper()) { "No looper on this thread" }
        PROVIDERS.filter { it in locationManager.allProviders }.forEach {
            locationManager.requestLocationUpdates(it, request.fastestInterval, 0f, listener, deliveryLooper)
        }
        listeners[locationCallback] = listener
        return Tasks.forResult<Void>(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult<Void>(null)
    }
}

class SettingsClient internal constructor(private val context: Context) {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val locationManager = context.locationManager()
        val needsGps = request.locationRequests.any { it.priority == LocationRequest.PRIORITY_HIGH_ACCURACY }
        val satisfied = if (needsGps) locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        else PROVIDERS.any { locationManager.isProviderEnabled(it) }
        if (satisfied) return Tasks.forResult(LocationSettingsResponse())
        val settings = PendingIntent.getActivity(
            context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE
        )
        return Tasks.forException(
            ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", settings))
        )
    }
}
