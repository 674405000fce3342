package com.ixvitec.spectrum.screen.general.area

import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.model.Position
import com.ixvitec.spectrum.extension.errorAlert
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import kotlinx.android.synthetic.main.fragment_area_picker.*

private const val MAPBOX_STYLE_STREET = "mapbox://styles/mapbox/streets-v11"
private const val MAPBOX_STYLE_SATELLITE = "mapbox://styles/mapbox/satellite-streets-v11"
private const val MARKER_IMAGE_ID = "marker_symbol"

internal class AreaPickerScreen {
    data class State(
        val index: Int = 0,
        val coordinate: List<Position> = listOf(),
        val addMode: Boolean = false,
        val isTracking: Boolean = false,
        val currentStyle: String = MAPBOX_STYLE_STREET,
        val pickerMode: PickerMode = PickerMode.MANUAL
    ) : MvRxState {
        enum class PickerMode {
            MANUAL,
            TRACKING
        }
    }

    class Actions(initialState: State) : BaseMvRxViewModel<State>(initialState) {
        fun addCoordinate(latLng: LatLng) = setState {
            val position = Position.fromLatLng(latLng)
            // Only a point equal to the last one is skipped. Camera moves can report the same
            // target many times, and a repeat further back is still appended.
            if (coordinate.lastOrNull() != position)
                copy(
                    coordinate = coordinate + Position.fromLatLng(latLng)
                )
            else copy()
        }

        fun changeStyle() = setState {
            copy(
                currentStyle = if (currentStyle == MAPBOX_STYLE_STREET) MAPBOX_STYLE_SATELLITE else MAPBOX_STYLE_STREET
            )
        }

        fun clearCoordinate() = setState {
            copy(
                coordinate = listOf()
            )
        }

        fun undoCoordinate() = setState {
            copy(
                coordinate = coordinate.dropLast(1)
            )
        }

        /**
         * The same button means different things per mode: in TRACKING it starts or stops
         * following the camera, otherwise it toggles tap-to-add.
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
         * Both flags are cleared so the new mode starts with no point capture active.
         */
        fun switchPinMode() = setState {
            copy(
                addMode = false,
                isTracking = false,
                pickerMode = if (pickerMode == State.PickerMode.MANUAL) State.PickerMode.TRACKING else State.PickerMode.MANUAL
            )
        }
    }

    class Fragment : BaseMvRxFragment(), OnMapReadyCallback {

        val viewModel: Actions by activityViewModel()

        private var mMap: MapboxMap? = null

        // Used to look up the device's last known location.
        private lateinit var fusedLocationClient: FusedLocationProviderClient

        override fun invalidate() = withState(viewModel) { state ->
            tvTitle.text = state.pickerMode.name
            // Shows the mode the button will switch to, not the current one.
            tvPinMode.text = getString(
                if (state.pickerMode == State.PickerMode.MANUAL) R.string.tracking_mode_txt
                else R.string.manual_mode_txt
            )
            btnTrackAdd.isVisible = state.pickerMode == State.PickerMode.TRACKING
            btnTrackAdd.text = getString(
                if (state.isTracking) R.string.save_point_txt else R.string.track_txt
            )
            btnAdd.setImageResource(
                if (state.addMode) R.drawable.ic_add_off else R.drawable.ic_pin_24
            )
            // Shows the style a tap will switch to.
            btnStyle.setImageResource(
                when (state.currentStyle) {
                    MAPBOX_STYLE_SATELLITE -> R.drawable.ic_style_street
                    else -> R.drawable.ic_style_satellite
                }
            )
            tvTotalMarks.text = state.coordinate.size.toString()
            tvPosition.text = state.coordinate.lastOrNull()?.copy()?.toString() ?: "No coordinate"

            btnTrackAdd.setOnClickListener { viewModel.onTrackAddAction() }
            btnClear.setOnClickListener { viewModel.clearCoordinate() }
            btnUndo.setOnClickListener { viewModel.undoCoordinate() }
            btnSave.setOnClickListener { SaveDialogSheet.Fragment().show(childFragmentManager, null) }
            btnLocate.setOnClickListener {
                // lastLocation is null when the device has no cached fix.
                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                    if (location == null) {
                        errorAlert("Activate your GPS to use this feature")
                    } else {
                        mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    location.latitude,
                                    location.longitude
                                ), 20.0
                            )
                        )
                    }
                }
            }
            btnStyle.setOnClickListener { viewModel.changeStyle() }
            btnPinMode.setOnClickListener { viewModel.switchPinMode() }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = inflater.inflate(R.layout.fragment_area_picker, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
            mMapView.getMapAsync(this)
            mapClickCallBack()
        }

        /**
         * Returning true consumes the tap so later click listeners don't receive it.
         */
        private val onCoordinateChanged = MapboxMap.OnMapClickListener {
            viewModel.addCoordinate(it)
            true
        }

        /**
         * Adds the camera target on every move frame.
         */
        private val onMapMoved = MapboxMap.OnCameraMoveListener {
            mMap?.let {
                val position = it.cameraPosition.target
                viewModel.addCoordinate(position)
            }
        }

        private fun mapEventCallback() {
            mMap?.apply {
                addOnCameraMoveListener(onMapMoved)
                addOnMapClickListener(onCoordinateChanged)
            }
        }

        /**
         * Does nothing while mMap is null, and mMap is set only in onMapReady. The remove calls
         * come before the add so a listener is not registered twice.
         */
        private fun mapClickCallBack() = withState(viewModel) {
            if (it.pickerMode == State.PickerMode.MANUAL) mMap?.apply {
                if (it.addMode) {
                    removeOnMapClickListener(onCoordinateChanged)
                    removeOnCameraMoveListener(onMapMoved)
                    addOnMapClickListener(onCoordinateChanged)
                } else {
                    removeOnMapClickListener(onCoordinateChanged)
                    removeOnCameraMoveListener(onMapMoved)
                }

            } else if (it.isTracking) {
                mapEventCallback()
            } else mMap?.apply {
                removeOnMapClickListener(onCoordinateChanged)
                removeOnCameraMoveListener(onMapMoved)
            }
        }

        /**
         * Redraws from scratch, clearing every marker, polyline and polygon, so the map matches
         * state.coordinate after undo or clear.
         */
        private fun setMapData(mapboxMap: MapboxMap) {
            withState(viewModel) { state ->
                mapboxMap.apply {
                    markers.forEach {
                        this.removeMarker(it)
                    }
                    polylines.forEach {
                        this.removePolyline(it)
                    }
                    polygons.forEach {
                        this.removePolygon(it)
                    }
                }

                val listTracking = state.coordinate.map { it.latLng }
                if (listTracking.isNotEmpty()) {
                    val str = "Filed Area ${state.index}"
                    // A polygon and outline need at least two points. With fewer, only the start
                    // marker is drawn.
                    if (listTracking.size >= 2) {
                        mapboxMap.addPolygon(
                            PolygonOptions()
                                .alpha(1f)
                                .addAll(listTracking)
                        )
                        // Re-adding the first point closes the outline, e.g. A, B, C is drawn as
                        // A, B, C, A.
                        mapboxMap.addPolyline(
                            PolylineOptions()
                                .alpha(1f)
                                .addAll(listTracking)
                                .add(listTracking.first())
                        )
                    }
                    // The marker always sits on the first point and is titled with state.index.
                    mapboxMap.addMarker(
                        MarkerOptions()
                            .position(listTracking.first())
                            .title(str)
                    )
                }
            }
        }

        override fun onMapReady(mapboxMap: MapboxMap) = withState(viewModel) { state ->
            mMap = mapboxMap
            // Annotations are drawn only once the style has loaded.
            mapboxMap.setStyle(state.currentStyle) {
                setMapData(mapboxMap)
            }
        }

        override fun onStart() {
            super.onStart()
            mMapView.onStart()
        }

        override fun onStop() {
            super.onStop()
            mMapView.onStop()
        }

        override fun onPause() {
            super.onPause()
            mMapView.onPause()
        }

        override fun onResume() {
            super.onResume()
            mMapView.onResume()
        }

        override fun onLowMemory() {
            super.onLowMemory()
            mMapView.onLowMemory()
        }

        /**
         * The view is destroyed with the fragment's view, not the fragment, so the map is released
         * here.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            mMapView.onDestroy()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            mMapView.onSaveInstanceState(outState)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            initSubscriber()
        }

        private fun initSubscriber() {
            // Once index reaches 2 the save button is shown. Nothing here hides it again.
            viewModel.selectSubscribe(this, State::index) {
                if (it >= 2) {
                    btnSave.isVisible = true
                }
                // setMapData is skipped until the map is ready. onMapReady draws the state as it
                // stands then.
                mMap?.let(::setMapData)
            }
            viewModel.selectSubscribe(this, State::coordinate) {
                mMap?.let(::setMapData)
            }
            // Images belong to a style, so the marker image is added again after each style load.
            viewModel.selectSubscribe(this, State::currentStyle) { style ->
                mMap?.setStyle(style) { mapboxStyle ->
                    mapboxStyle.addImage(
                        MARKER_IMAGE_ID,
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_pin_24
                        )
                    )
                }
            }
            // Any change to these three flags recomputes which map listeners are attached.
            viewModel.selectSubscribe(this, State::isTracking) { mapClickCallBack() }
            viewModel.selectSubscribe(this, State::addMode) { mapClickCallBack() }
            viewModel.selectSubscribe(this, State::pickerMode) { mapClickCallBack() }
        }
    }
}
