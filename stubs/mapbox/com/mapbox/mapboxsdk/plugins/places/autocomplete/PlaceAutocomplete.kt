// Stand-in for the Mapbox places plugin's PlaceAutocomplete (the plugin is not served): the Intent
// asks the host for a place search (ACTION_SEARCH, with the access token and PlaceOptions); the
// host answers with an activity result whose EXTRA_PLACE is the chosen place, a geocoding
// CarmenFeature as JSON, which getPlace reads back.
package com.mapbox.mapboxsdk.plugins.places.autocomplete

import android.app.Activity
import android.content.Intent
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions

object PlaceAutocomplete {
    const val ACTION_SEARCH = "com.mapbox.mapboxsdk.plugins.places.SEARCH"
    const val EXTRA_ACCESS_TOKEN = "com.mapbox.mapboxsdk.plugins.places.accessToken"
    const val EXTRA_PLACE_OPTIONS = "com.mapbox.mapboxsdk.plugins.places.placeOptions"
    const val EXTRA_PLACE = "com.mapbox.mapboxsdk.plugins.places.carmenfeature"

    @JvmStatic
    fun getPlace(data: Intent?): CarmenFeature = CarmenFeature.fromJson(data!!.getStringExtra(EXTRA_PLACE)!!)

    class IntentBuilder {
        private val intent = Intent(ACTION_SEARCH)

        fun accessToken(accessToken: String) = apply { intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken) }
        fun placeOptions(placeOptions: PlaceOptions) = apply { intent.putExtra(EXTRA_PLACE_OPTIONS, placeOptions) }
        fun build(activity: Activity?): Intent = Intent(intent).setPackage(activity?.packageName)
    }
}
