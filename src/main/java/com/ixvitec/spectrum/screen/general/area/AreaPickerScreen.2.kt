package com.ixvitec.spectrum.screen.general.area

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.maps.LocationTracker
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.data.model.Position
import com.ixvitec.spectrum.data.model.circular
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Fill
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM
import com.mapbox.mapboxsdk.utils.ColorUtils
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.fragment_map_picker.*

class AreaPickerScreen {
    @Parcelize
    data class Args(
        val index: Int = -1,
        val area: Area? = null,
        val showToolbar: Boolean = false
    ) : Parcelable

    data class State(
        val index: Int = -1,
        val area: Area? = null,
        val coordinate: List<Position> = emptyList(),
        val addMode: Boolean = false,
        val currentStyle: String = "mapbox://styles/mapbox/streets-v11",
        val isLocationSettingValid: Boolean = false,
        val isTracking: Boolean = false,
        val pickerMode: PickerMode = PickerMode.MANUAL
    ) : MvRxState {
        /**
         * MvRx builds the initial state from the fragment args. Coordinates come from the area's
         * polygon, or start empty when there is no area. showToolbar is not carried over.
         */
        constructor(args: Args) : this(
            index = args.index,
            area = args.area,
            coordinate = args.area?.polygon ?: emptyList()
        )

        enum class PickerMode {
            MANUAL, TRACKING
        }
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        fun addCoordinate(latLng: LatLng) = setState {
            copy(coordinate = coordinate + Position(latLng.latitude, latLng.longitude))
        }

        fun clearCoordinate() = setState { copy(coordinate = emptyList()) }
        /**
         * On an empty list dropLast returns an empty list, so undo does nothing.
         */
        fun undoCoordinate() = setState { copy(coordinate = coordinate.dropLast(1)) }

        fun onTrackAddAction() = setState { copy(isTracking = !isTracking) }

        fun changeStyle() = setState {
            // Any style other than satellite switches to satellite, so the first toggle from the
            // default streets style always goes to satellite.
            copy(
                currentStyle = if (currentStyle == Style.SATELLITE_STREETS) Style.MAPBOX_STREETS
                else Style.SATELLITE_STREETS
            )
        }

        /**
         * Sets fields that have no dedicated action, such as isLocationSettingValid from the
         * location settings check.
         */
        fun applyState(closure: (State) -> State) = setState(closure)

        fun switchPinMode() = setState {
            copy(
                pickerMode = if (pickerMode == State.PickerMode.MANUAL) State.PickerMode.TRACKING
                else State.PickerMode.MANUAL
            )
        }
    }

    class Fragment : BaseMvRxFragment(), OnMapReadyCallback {
        var mMap: MapboxMap? = null
        var symbolManager: SymbolManager? = null
        var fillManager: FillManager? = null

        /**
         * Scoped to the activity, so state outlives a recreated fragment's view while isFirstMap
         * is reset on each new fragment.
         */
        val viewModel: Actions by activityViewModel()

        private lateinit var fusedLocationClient: FusedLocationProviderClient
        private lateinit var locationTracker: LocationTracker

        private var mapSymbols: List<Symbol>? = null
        private var mapFill: Fill? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

            locationTracker = LocationTracker(fusedLocationClient).apply {
                // The callback reports whether the device's location settings meet the request,
                // and that result is stored in state.
                createLocationRequest(requireActivity()) { valid ->
                    viewModel.applyState { it.copy(isLocationSettingValid = valid) }
                }
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            setHasOptionsMenu(true)
            // Mapbox has to be initialised before the layout containing the MapView is inflated.
            Mapbox.getInstance(context!!, getString(R.string.mapbox_key))
            return inflater.inflate(R.layout.fragment_map_picker, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            map.apply {
                // The MapView needs its onCreate before getMapAsync, and the other lifecycle
                // overrides forward each stage to it.
                onCreate(savedInstanceState)
                getMapAsync(this@Fragment)
            }

            // Users for whom isVerifikator is true get no toolbar; everyone else gets the activity
            // toolbar with an up arrow.
            if (UserPrefs.getUser()?.isVerifikator() == true) {
                toolbar.gone()
            } else {
                val activity = activity as AppCompatActivity
                activity.setSupportActionBar(activity.toolbar)

                activity.supportActionBar?.apply {
                    title = activity.getString(R.string.pick_area)
                    setDisplayShowHomeEnabled(true)
                    setDisplayHomeAsUpEnabled(true)
                }
            }

            initSubscriber()
        }

        private fun initSubscriber() {
            selectSubscribe(viewModel, State::index) {
                // The delete item's visibility depends on index, so the menu is rebuilt whenever
                // it changes.
                activity?.invalidateOptionsMenu()
            }

            selectSubscribe(viewModel, State::coordinate) {
                // Managers exist only after the first style has loaded, and onMapReady redraws
                // once they do, so changes made before the map arrives are not lost.
                if (mMap != null) {
                    buildFill()
                    buildSymbol()
                }
            }

            // reload the map with the newly selected style
            selectSubscribe(viewModel, State::currentStyle) {
                mMap?.let { mapboxMap -> onMapReady(mapboxMap) }
            }

            selectSubscribe(viewModel, State::isTracking) {
                if (it) {
                    // The camera follows GPS only while tracking, and is released when tracking
                    // stops.
                    locationTracker.startLocationUpdates(locationCallback)
                    mMap?.locationComponent?.cameraMode = CameraMode.TRACKING_GPS
                } else {
                    locationTracker.stopLocationUpdates(locationCallback)
                    mMap?.locationComponent?.cameraMode = CameraMode.NONE
                }
            }
        }


        private fun showDeleteDialog() {
            AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.prompt_delete_data))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    val intent = Intent()
                    intent.putExtra(
                        RESULT_KEY,
                        Args(
                            index = withState(viewModel) { it.index },
                            area = null
                        )
                    )
                    activity?.setResult(RESULT_DELETE, intent)
                    activity?.finish()
                }
                .setNegativeButton(getString(R.string.no)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.delete_actions, menu)
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
            super.onPrepareOptionsMenu(menu)
            withState(viewModel) { state ->
                menu.findItem(R.id.actionDelete)?.isVisible = state.index != -1
            }
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.actionDelete -> {
                    showDeleteDialog()
                    true
                }

                else -> super.onOptionsItemSelected(item)
            }
        }

        fun buildSymbol() = withState(viewModel) { state ->
            mMap?.apply {
                // The previous markers are deleted before new ones are created, so each coordinate
                // is drawn once rather than piling up on every change.
                if (mapSymbols != null) {
                    symbolManager?.delete(mapSymbols)
                    mapSymbols = null
                }

                mapSymbols = symbolManager?.create(state.coordinate.map {
                    SymbolOptions()
                        .withLatLng(it.toLatLng())
                        .withIconImage(MARKER_SYMBOL)
                        .withIconAnchor(ICON_ANCHOR_BOTTOM)
                })
            }
        }

        fun buildFill() = withState(viewModel) { state ->
            mMap?.apply {
                // The previous polygon is removed first so that only one fill ever shows the
                // current coordinates.
                if (mapFill != null) {
                    fillManager?.delete(mapFill)
                    mapFill = null
                }

                val circular = circular(state.coordinate)

                mapFill = fillManager?.create(
                    FillOptions()
                        .withLatLngs(listOf(circular.map { it.toLatLng() }))
                        .withFillColor(ColorUtils.colorToRgbaString(resColor(R.color.green_aplha)))
                        .withFillOutlineColor(
                            ColorUtils.colorToRgbaString(
                                resColor(
                                    R.color.orange_alpha
                                )
                            )
                        )
                )
            }
        }

        fun setAddButtonStyle(
            @ColorInt tintColor: Int,
            @DrawableRes iconRes: Int
        ) {
            btnAdd.supportBackgroundTintList = ColorStateList.valueOf(tintColor)
            btnAdd.setImageResource(iconRes)
        }

        override fun invalidate() {
            withState(viewModel) { state ->
                if (state.isTracking) {
                    // While tracking, the button shows pause in orange; otherwise it shows add in
                    // green.
                    setAddButtonStyle(resColor(R.color.orange_alpha), android.R.drawable.ic_media_pause)
                } else {
                    setAddButtonStyle(resColor(R.color.green_aplha), android.R.drawable.ic_input_add)
                }
            }
        }

        /**
         * Called once by getMapAsync and again by the currentStyle subscriber with the same map,
         * so only the style setup is repeated each time.
         */
        override fun onMapReady(mapboxMap: MapboxMap) {
            // the camera is only positioned the first time a map is delivered
            val isFirstMap = mMap == null
            mMap = mapboxMap
            // Runs again on every style change, and annotation managers are bound to one style, so
            // the old managers are destroyed and new ones built against the new style before fills
            // and symbols are redrawn.
            mapboxMap.setStyle(withState(viewModel) { it.currentStyle }) { style ->
                symbolManager?.onDestroy()
                fillManager?.onDestroy()
                fillManager = FillManager(map, mapboxMap, style)
                symbolManager = SymbolManager(map, mapboxMap, style)
                enableLocationComponent()
                buildFill()
                buildSymbol()
            }

            if (isFirstMap) {
                val initialCoordinate = withState(viewModel) { it.coordinate }
                if (initialCoordinate.isEmpty()) {
                    // With no saved coordinates the camera goes to the last known location, and
                    // stays put if the device has none.
                    fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                        if (location != null) {
                            mapboxMap.moveCamera(
                                CameraUpdateFactory
                                    .newLatLngZoom(LatLng(location.latitude, location.longitude), 15.0)
                            )
                        }
                    }
                } else {
                    // Coordinates are non-empty here, so centroid never divides by zero.
                    val point = centroid(initialCoordinate)
                    mapboxMap.moveCamera(
                        CameraUpdateFactory
                            .newLatLngZoom(point, 15.0)
                    )
                }
            }
        }

        fun enableLocationComponent() {
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                val locationComponent = mMap?.locationComponent
                // Needs a loaded style. The only caller is the setStyle callback, where mMap.style
                // is set.
                locationComponent?.activateLocationComponent(
                    context!!,
                    mMap?.style!!
                )

                locationComponent?.isLocationComponentEnabled = true
                locationComponent?.renderMode = RenderMode.COMPASS
            }
        }

        private val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                locationResult?.lastLocation?.apply {
                    // Each location fix while tracking appends one coordinate, which redraws the
                    // fill and markers through the coordinate subscriber.
                    viewModel.addCoordinate(LatLng(latitude, longitude))
                }
            }
        }

        // average latitude and longitude of the given points
        private fun centroid(points: List<Position>): LatLng {
            // Precondition: points must be non-empty, or both sums divide by zero and give NaN.
            // Example: (0, 0) and (2, 4) give (1, 2).
            return LatLng(
                points.fold(doubleArrayOf(0.0, 0.0)) { centroid, point ->
                    centroid[0] = centroid[0] + point.latitude
                    centroid[1] = centroid[1] + point.longitude
                    centroid
                }.let { doubleArray ->
                    val centroidLength = points.size.toDouble()
                    doubleArray[0] = doubleArray[0] / centroidLength
                    doubleArray[1] = doubleArray[1] / centroidLength
                    doubleArray
                })
        }

        override fun onStart() {
            super.onStart()
            map.onStart()
        }

        override fun onPause() {
            super.onPause()
            // Updates stop whenever the screen is paused, and onResume restarts them only if
            // tracking is still on, so a paused screen never adds points.
            locationTracker.stopLocationUpdates(locationCallback)
        }

        override fun onResume() {
            super.onResume()
            map.onResume()
            if (withState(viewModel) { it.isTracking })
                locationTracker.startLocationUpdates(locationCallback)
        }

        override fun onStop() {
            super.onStop()
            map.onStop()
        }

        override fun onLowMemory() {
            super.onLowMemory()
            map.onLowMemory()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            view?.findViewById<MapView>(R.id.map)?.onDestroy()
            symbolManager?.onDestroy()
            fillManager?.onDestroy()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            map.onSaveInstanceState(outState)
        }
    }

    companion object Companion {
        const val RESULT_KEY = "map_result"
        const val RESULT_DELETE = 111
        const val MARKER_SYMBOL = "marker_symbol"
    }
}
