// Stand-in for Google Play services location's callback and result (the real library binds to the
// Play services app, which Robolectric lacks): each fix Android's LocationManager delivers comes as
// a LocationResult.
package com.google.android.gms.location

import android.location.Location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
}

class LocationResult internal constructor(private val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}
