// Stand-in for the Mapbox Maps SDK's LatLng (the SDK's native renderer cannot load under
// Robolectric): a latitude/longitude pair, with only the members the app calls.
package com.mapbox.mapboxsdk.geometry

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LatLng(var latitude: Double = 0.0, var longitude: Double = 0.0) : Parcelable {
    /** From a (latitude, longitude) pair. */
    constructor(latLng: DoubleArray) : this(latLng[0], latLng[1])
}
