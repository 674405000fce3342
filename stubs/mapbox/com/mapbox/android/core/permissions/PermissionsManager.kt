// Stand-in for mapbox-android-core's PermissionsManager (part of the Mapbox Maps SDK stand-in):
// tells whether the app holds a location permission.
package com.mapbox.android.core.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionsManager {
    @JvmStatic
    fun areLocationPermissionsGranted(context: Context?): Boolean = context != null &&
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}
