/*
 * Lets a user outline a polygon area on a Mapbox map, either by tapping points in MANUAL mode or
 * by recording GPS fixes in TRACKING mode. Args seeds State, and Actions, an activity-scoped view
 * model, changes that State only through setState reducers. Fragment subscribes to single State
 * properties and reacts to each one: it redraws the fill and the markers, restyles the map, starts
 * or stops location updates, or shows a dialog. Prompts are one-shot: the fragment shows the
 * dialog and then sets prompt back to null. MapView lifecycle calls are forwarded from the
 * fragment's own callbacks.
 */
package com.ixvitec.spectrum.screen.general.area

import android.content.Intent
import android.content.res.ColorStateList
import android.location.Location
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
import com.ixvitec.spectrum.extension.errorAlert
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
    // Parcelable input to the screen, also sent back as the delete result with area null. The
    // defaults are index -1 and no area.
    @Parcelize
    data class Args(
        val index: Int = -1,
        val area: Area? = null,
        val showToolbar: Boolean = false
    ) : Parcelable

    // The full screen state: coordinate is the working outline, the two modes are kept apart by
    // pickerMode, and prompt holds at most one pending dialog request.
    data class State(
        val index: Int = -1,
        val area: Area? = null,
        val coordinate: List<Position> = emptyList(),
        val addMode: Boolean = false,
        val currentStyle: String = "mapbox://styles/mapbox/streets-v11",
        val isLocationSettingValid: Boolean = false,
        val isTracking: Boolean = false,
        val pickerMode: PickerMode = PickerMode.MANUAL,
        val prompt: Prompt? = null
    ) : MvRxState {
        /**
         * MvRx builds the first state from Args through this constructor. The outline starts as a
         * copy of the area's polygon, or empty when the area or its polygon is null. pickerMode
         * starts as MANUAL and currentStyle starts as the streets URL.
         */
        constructor(args: Args) : this(
            index = args.index,
            area = args.area,
            coordinate = args.area?.polygon ?: emptyList()
        )

        /**
         * In MANUAL mode points are added through addMode; in TRACKING mode they come from
         * location fixes while isTracking is on.
         */
        enum class PickerMode {
            MANUAL, TRACKING
        }

        /**
         * What the fragment is asked to show once: the name sheet or the clear confirmation.
         */
        enum class Prompt {
            SAVE, CLEAR
        }
    }

    // The reducers replace State through copy, never by mutation, so selectSubscribe in the
    // fragment sees each changed property as a new value.
    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        fun addCoordinate(latLng: LatLng) = setState {
            val position = Position.fromLatLng(latLng)
            // Only a point equal to the last one is skipped. Location fixes can report the same
            // position many times, and a repeat further back is still appended.
            if (coordinate.lastOrNull() != position)
                // For example, with [A, B] adding B leaves [A, B] and adding A gives [A, B, A].
                // The else branch returns an equal state, so the coordinate subscriber has nothing
                // new to redraw.
                copy(
                    coordinate = coordinate + Position.fromLatLng(latLng)
                )
            else copy()
        }

        /**
         * Drops every point; reached only from the Yes button of the clear confirmation.
         */
        fun clearCoordinate() = setState { copy(coordinate = emptyList()) }
        /**
         * On an empty list dropLast(1) returns an empty list, so an undo with no points does
         * nothing.
         */
        fun undoCoordinate() = setState { copy(coordinate = coordinate.dropLast(1)) }

        /**
         * The same button means different things per mode: in TRACKING it starts or stops
         * GPS tracking, otherwise it toggles tap-to-add.
         */
        fun onTrackAddAction() = setState {
            if (pickerMode == State.PickerMode.TRACKING)
                copy(
                    isTracking = !isTracking
                )
            else copy(
                addMode = !addMode
            )
        }

        /**
         * Any style other than SATELLITE_STREETS, the default URL included, switches to
         * SATELLITE_STREETS; SATELLITE_STREETS switches to MAPBOX_STREETS.
         */
        fun changeStyle() = setState {
            copy(
                currentStyle = if (currentStyle == Style.SATELLITE_STREETS) Style.MAPBOX_STREETS
                else Style.SATELLITE_STREETS
            )
        }

        /**
         * Lets the fragment run its own reducer, for example to store the location-setting result
         * or to clear a prompt that has been shown.
         */
        fun applyState(closure: (State) -> State) = setState(closure)

        /**
         * Resets addMode and isTracking so neither flag carries into the other mode; setting
         * isTracking to false also makes the fragment stop location updates.
         */
        fun switchPinMode() = setState {
            copy(
                addMode = false,
                isTracking = false,
                pickerMode = if (pickerMode == State.PickerMode.MANUAL) State.PickerMode.TRACKING else State.PickerMode.MANUAL
            )
        }

        /**
         * The add button: in TRACKING it starts or stops tracking, otherwise it arms or disarms
         * tap-to-add.
         */
        fun onAddButtonAction() = withState { state ->
            if (state.pickerMode == State.PickerMode.TRACKING) onTrackAddAction()
            else setState(SetAddModeAction(!state.addMode))
        }

        /**
         * Undo removes only the most recent point.
         */
        fun onUndoAction() = undoCoordinate()

        // Clearing and saving go through the fragment: a confirmation, the name sheet.
        fun onClearAction() = setState { copy(prompt = State.Prompt.CLEAR) }

        /**
         * Only records the request; the fragment's prompt subscriber opens the save sheet and then
         * clears the prompt.
         */
        fun onSaveButtonAction() = setState { copy(prompt = State.Prompt.SAVE) }

        /**
         * Same as switchPinMode.
         */
        fun changeMode() = switchPinMode()
    }

    // Hosts the MapView named map and acts as its OnMapReadyCallback. All screen state lives in
    // the view model; this class keeps only map handles and the annotations it has drawn.
    class Fragment : BaseMvRxFragment(), OnMapReadyCallback {
        /**
         * Null until the first onMapReady. The coordinate subscriber and the draw methods skip
         * their work while it is null.
         */
        var mMap: MapboxMap? = null
        var symbolManager: SymbolManager? = null
        var fillManager: FillManager? = null

        /**
         * Scoped to the activity, so state such as the outline and the tracking flag survives a
         * recreated view of this fragment.
         */
        val viewModel: Actions by activityViewModel()

        private lateinit var fusedLocationClient: FusedLocationProviderClient
        private lateinit var locationTracker: LocationTracker

        /**
         * Handles to the markers and fill drawn last, kept so that each redraw deletes them before
         * it creates new ones.
         */
        private var mapSymbols: List<Symbol>? = null
        private var mapFill: Fill? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Needs an attached activity. createLocationRequest reports through its callback
            // whether location settings are valid, and that result is stored in State.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

            locationTracker = LocationTracker(fusedLocationClient).apply {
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
            // Mapbox must be set up with the access token before the layout that holds the MapView
            // is inflated.
            Mapbox.getInstance(context!!, getString(R.string.mapbox_key))
            return inflater.inflate(R.layout.fragment_map_picker, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            map.apply {
                // The saved bundle is passed to the MapView before getMapAsync, following the
                // MapView lifecycle.
                onCreate(savedInstanceState)
                getMapAsync(this@Fragment)
            }

            // When isVerifikator() is true the toolbar is hidden. A null user or a false result
            // takes the else branch, which makes the toolbar the activity's action bar with an up
            // button.
            if (UserPrefs.user?.isVerifikator() == true) {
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
            // When index changes the menu is rebuilt, so onPrepareOptionsMenu evaluates the delete
            // item again.
            viewModel.selectSubscribe(this, State::index) {
                activity?.invalidateOptionsMenu()
            }

            // Fill and markers are both rebuilt from the full list on each change; before the
            // first map arrives nothing is drawn.
            viewModel.selectSubscribe(this, State::coordinate) {
                if (mMap != null) {
                    buildFill()
                    buildSymbol()
                }
            }

            // reload the map with the newly selected style
            viewModel.selectSubscribe(this, State::currentStyle) {
                // onMapReady is reused to apply the new style; mMap is already set, so the camera
                // is not moved again.
                mMap?.let { mapboxMap -> onMapReady(mapboxMap) }
            }

            viewModel.selectSubscribe(this, State::isTracking) {
                if (it) {
                    // The camera follows GPS only while tracking; stopping also detaches the
                    // callback so no more points are added.
                    locationTracker.startLocationUpdates(locationCallback)
                    mMap?.locationComponent?.cameraMode = CameraMode.TRACKING_GPS
                } else {
                    locationTracker.stopLocationUpdates(locationCallback)
                    mMap?.locationComponent?.cameraMode = CameraMode.NONE
                }
            }

            // The save button's sheet and the clear confirmation are shown once per request.
            viewModel.selectSubscribe(this, State::prompt) {
                // The null branch returns early, so setting prompt back to null below does not
                // trigger a second dialog or a loop.
                when (it) {
                    State.Prompt.SAVE -> SaveDialogSheet.Fragment().show(childFragmentManager, null)
                    State.Prompt.CLEAR -> showClearDialog()
                    null -> return@selectSubscribe
                }
                // Clearing the prompt stops the same request from being shown again when the
                // subscription re-emits, for example after the view is recreated.
                viewModel.applyState { state -> state.copy(prompt = null) }
            }
        }

        private fun showClearDialog() {
            // Points are cleared only when the user confirms with Yes.
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.prompt_clear_points))
                .setPositiveButton(getString(R.string.yes)) { _, _ -> viewModel.clearCoordinate() }
                .setNegativeButton(getString(R.string.no), DismissClickListener)
                .show()
        }


        /**
         * On Yes, sets the activity result to RESULT_DELETE with Args (current index, area null)
         * under RESULT_KEY, then finishes the activity.
         */
        private fun showDeleteDialog() {
            AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.prompt_delete_data))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    val intent = Intent()
                    intent.putExtra(
                        RESULT_KEY,
                        Args(
                            index = withState(viewModel, IndexGetter),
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
            // Runs against the current state each time the menu is prepared again, for example
            // after the index subscriber calls invalidateOptionsMenu.
            withState(viewModel, DeleteItemVisibility(menu))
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

        /**
         * Deletes the previous markers first so none are left behind, then creates one marker per
         * point. Three points give three symbols, each anchored at its bottom edge on the point.
         * If symbolManager is null, mapSymbols stays null.
         */
        fun buildSymbol() = withState(viewModel) { state ->
            mMap?.apply {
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

        /**
         * Replaces the previous fill with one polygon. The outer listOf wraps a single ring built
         * from state.coordinate.circular(), using the green fill colour and the orange outline
         * colour.
         */
        fun buildFill() = withState(viewModel) { state ->
            mMap?.apply {
                if (mapFill != null) {
                    fillManager?.delete(mapFill)
                    mapFill = null
                }

                val circular = state.coordinate.circular()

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
            // Tint and icon are set together so the add button's colour and image always change as
            // a pair.
            btnAdd.supportBackgroundTintList = ColorStateList.valueOf(tintColor)
            btnAdd.setImageResource(iconRes)
        }

        /**
         * Called by MvRx when the state changes; the work is passed to InvalidateAction along with
         * the current state.
         */
        override fun invalidate() = withState(viewModel, InvalidateAction(this))

        /**
         * Moves the camera to the last known location, or tells the user to turn on GPS when
         * there is none; the listener is then told of the click.
         */
        fun onLocateMyClick(listener: View.OnClickListener) {
            // lastLocation is asynchronous, and both success listeners get the same result. The
            // camera listener is added only when a map exists, but the missing-GPS alert is added
            // either way.
            fusedLocationClient.lastLocation.apply {
                mMap?.let { addOnSuccessListener(LocationSuccessListener(it)) }
                addOnSuccessListener { location: Location? ->
                    if (location == null) errorAlert("Activate your GPS to use this feature")
                }
            }
            // The listener is called right away, before the location result arrives.
            listener.onClick(buttonLocation)
        }

        /**
         * Lets the user choose the streets or the satellite style; the current one is checked.
         */
        fun showLayerDialog() {
            // The order of this list must match the order of the labels below. indexOf returns -1
            // when the current style is not in the list, and then no item is checked.
            val styles = listOf(Style.MAPBOX_STREETS, Style.SATELLITE_STREETS)
            val current = withState(viewModel, CurrentStyleGetter)
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.map_layer))
                .setSingleChoiceItems(
                    arrayOf(getString(R.string.style_street), getString(R.string.style_satellite)),
                    styles.indexOf(current)
                ) { dialog, which ->
                    if (styles[which] != current) viewModel.changeStyle()
                    // Picking the style already in use only closes the dialog; changeStyle is
                    // called only for the other style.
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.batal), DismissClickListener)
                .show()
        }

        /**
         * Runs when getMapAsync delivers the map and again whenever the style subscriber reapplies
         * the style.
         */
        override fun onMapReady(mapboxMap: MapboxMap) {
            // the camera is only positioned the first time a map is delivered
            val isFirstMap = mMap == null
            mMap = mapboxMap
            // The style always comes from State, so a reload after changeStyle picks up the new
            // value.
            mapboxMap.setStyle(withState(viewModel, CurrentStyleGetter), StyleLoadedListener(this, mapboxMap))

            if (isFirstMap) {
                val initialCoordinate = withState(viewModel, CoordinateGetter)
                // A new area centres on the last known location at zoom 15 and leaves the camera
                // as it is when no location is known. An existing area centres on the mean of its
                // points.
                if (initialCoordinate.isEmpty()) {
                    fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                        if (location != null) {
                            mapboxMap.moveCamera(
                                CameraUpdateFactory
                                    .newLatLngZoom(LatLng(location.latitude, location.longitude), 15.0)
                            )
                        }
                    }
                } else {
                    val point = centroid(initialCoordinate)
                    mapboxMap.moveCamera(
                        CameraUpdateFactory
                            .newLatLngZoom(point, 15.0)
                    )
                }
            }
        }

        /**
         * Does nothing without location permission. It needs a map whose style has loaded, because
         * the style is force-unwrapped.
         */
        fun enableLocationComponent() {
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                val locationComponent = mMap?.locationComponent
                locationComponent?.activateLocationComponent(
                    context!!,
                    mMap?.style!!
                )

                locationComponent?.isLocationComponentEnabled = true
                locationComponent?.renderMode = RenderMode.COMPASS
                // A map made while tracking is on (a recreated view) follows GPS as well.
                if (withState(viewModel, IsTrackingGetter))
                    locationComponent?.cameraMode = CameraMode.TRACKING_GPS
            }
        }

        /**
         * Each fix appends its last location. A fix at the same position as the previous point is
         * skipped by addCoordinate.
         */
        private val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                locationResult?.lastLocation?.apply {
                    viewModel.addCoordinate(LatLng(latitude, longitude))
                }
            }
        }

        // average latitude and longitude of the given points
        private fun centroid(points: List<Position>): LatLng {
            // A plain mean of latitudes and longitudes, not an area-weighted centre: for example,
            // (0,0) and (2,4) give (1,2). An empty list would divide by zero, so the only caller
            // passes a non-empty list.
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
            // Updates stop whenever the fragment pauses, but isTracking stays unchanged.
            locationTracker.stopLocationUpdates(locationCallback)
        }

        override fun onResume() {
            super.onResume()
            map.onResume()
            // Restarts updates only if tracking was on, which undoes the stop in onPause.
            if (withState(viewModel, IsTrackingGetter))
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
            // Destroys the MapView through the view that still exists, then the annotation
            // managers.
            view?.findViewById<MapView>(R.id.map)?.onDestroy()
            symbolManager?.onDestroy()
            fillManager?.onDestroy()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // Lets the MapView save its camera and related state into the same bundle.
            map.onSaveInstanceState(outState)
        }
    }

    companion object {
        /**
         * RESULT_KEY is the intent extra that holds the Args result, and RESULT_DELETE is the
         * result code for a deleted area. MARKER_SYMBOL names the icon image used for every
         * marker.
         */
        const val RESULT_KEY = "map_result"
        const val RESULT_DELETE = 111
        const val MARKER_SYMBOL = "marker_symbol"
    }
}
