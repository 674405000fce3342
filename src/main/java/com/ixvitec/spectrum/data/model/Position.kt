/*
 * Holds a mutable latitude and longitude pair that can be passed through a Parcel and converted to
 * and from a Mapbox LatLng. Latitude is always written and read first. The conversions copy only
 * latitude and longitude.
 */
package com.ixvitec.spectrum.data.model

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.mapboxsdk.geometry.LatLng

data class Position(var latitude: Double, var longitude: Double) : Parcelable {
    /**
     * The read order must mirror writeToParcel, so latitude comes first and longitude second.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Position> {
            override fun createFromParcel(parcel: Parcel): Position {
                return Position(parcel)
            }

            override fun newArray(size: Int): Array<Position?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Any altitude on the LatLng is not kept.
         */
        fun fromLatLng(latLng: LatLng) = Position(latLng.latitude, latLng.longitude)
    }

    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
