/*
 * Handles map taps: only in manual mode with add mode on does a tap add its point to the
 * coordinates and then call onTrackAddAction. It reaches the view model through the style-loaded
 * listener's fragment.
 */
package com.ixvitec.spectrum.screen.general.area

import com.airbnb.mvrx.withState
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapClickListener(private val styleLoaded: StyleLoadedListener) :
    MapboxMap.OnMapClickListener {
    override fun onMapClick(point: LatLng): Boolean {
        withState(styleLoaded.fragment.viewModel) { state ->
            if (state.pickerMode == AreaPickerScreen.State.PickerMode.MANUAL) {
                if (state.addMode) {
                    styleLoaded.fragment.viewModel.addCoordinate(point)
                    styleLoaded.fragment.viewModel.onTrackAddAction()
                }
            }

        }
        // Returning true marks the click as consumed, so later map click listeners are not called.
        return true
    }

}
