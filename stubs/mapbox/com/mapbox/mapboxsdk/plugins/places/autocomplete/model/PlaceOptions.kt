// Stand-in for the Mapbox places plugin's PlaceOptions (the plugin is not served): the search
// options the app sets, carried to the search in its Intent.
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlaceOptions(val backgroundColor: Int, val limit: Int, val country: String?) : Parcelable {
    class Builder {
        private var backgroundColor = 0
        private var limit = 10
        private var country: String? = null

        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun limit(limit: Int) = apply { this.limit = limit }
        fun country(country: String) = apply { this.country = country }
        fun build() = PlaceOptions(backgroundColor, limit, country)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
