/*
 * Shows one area on a Mapbox map as a translucent polygon fill, a pin on each vertex and its size
 * in hectares, and lets the user delete it. State holds the area, its vertex list, its index and
 * the map style. Actions fills State from the screen's Args, reloading the area from the database
 * when it is an edit of a stored record, and toggles the style. The Fragment subscribes to State:
 * a new vertex list redraws the fill and pins, a new style reloads the map style, and a new index
 * refreshes the menu. The map arrives asynchronously in onMapReady, so every map step first checks
 * that mMap is set, and the fill and symbol managers exist only after a style has loaded.
 */
package com.ixvitec.spectrum.screen.general.area

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.data.model.Position
import com.ixvitec.spectrum.data.model.circular
import com.ixvitec.spectrum.extension.computeAreaHa
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.screen.general.area.AreaPickerScreen.Args
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no members of its own, only the nested State, Actions and Fragment and the constants
 * shared by the screen.
 */
class AreaShowScreen {

    /**
     * An index of -1 hides the delete action in onPrepareOptionsMenu. Coordinate copies
     * area.polygon so that subscribers and the camera logic can react to vertex changes alone.
     */
    data class State(
        val index: Int = -1,
        val area: Area? = null,

        val coordinate: List<Position> = emptyList(),

        val currentStyle: String = Style.MAPBOX_STREETS,
        val isLocationSettingValid: Boolean = false
    ): MvRxState {
        /**
         * Keeps currentStyle and isLocationSettingValid as they are. A null area leaves coordinate
         * empty, so nothing is drawn and the camera is not moved.
         */
        fun setByArgs(args: Args) = copy(
            index = args.index,
            area = args.area,
            coordinate = args.area?.polygon ?: emptyList()
        )
    }

    class Actions(state: State) : MvRxViewModel<State>(state) {

        /**
         * Any style other than streets switches back to streets, so repeated taps alternate
         * between the two styles.
         */
        fun changeStyle() = setState { copy(
            currentStyle = if(currentStyle == Style.MAPBOX_STREETS) Style.SATELLITE_STREETS
            else Style.MAPBOX_STREETS
        ) }

        fun setByArgs(args: Args) {
            // Only an area whose editOfDbId is not -1 is read from the database; a null area and
            // an unedited area both take their data straight from the args.
            if(args.area != null) {
                val editOfId = args.area.editOfDbId
                if(editOfId != -1) {
                    // An area being edited is reloaded from the database
                    viewModelScope.launch(Dispatchers.IO) {
                        val entity = VerificatorRepository.areaDao.getById(editOfId)
                        // If no row matches, the coroutine returns without calling setState, so
                        // the screen keeps whatever state it held before.
                        val areaModel = Area.fromEntity(entity ?: return@launch)
                        setState {
                            copy(
                                index = args.index,
                                area = areaModel,
                                coordinate = areaModel.polygon
                            )
                        }
                    }
                } else {
                    setState { setByArgs(args) }
                }
            } else {
                setState { setByArgs(args) }
            }
        }
    }

    class Fragment : BaseMvRxFragment(), OnMapReadyCallback {

        /**
         * Scoped to the host activity, so this state is shared with that activity's other
         * fragments and outlives this fragment's views.
         */
        val viewModel: Actions by activityViewModel()
        val areaArgs: Args by args()

        /**
         * Both managers are created in onMapReady's style callback and stay null until then, so
         * buildSymbol and buildFill draw nothing before the style loads.
         */
        private var symbolManager: SymbolManager? = null
        private var fillManager: FillManager? = null
        /**
         * The annotations drawn last, kept so they can be deleted before the next redraw.
         */
        private var mapFill: Fill? = null
        private var mapSymbols: List<Symbol>? = null
        // The points the camera last framed: it frames an area once, then stays where the user
        // takes it.
        private var framedPoints: List<Position>? = null

        internal lateinit var fusedLocationClient: FusedLocationProviderClient
        /**
         * Set in onMapReady; every use first checks that it is initialized.
         */
        internal lateinit var mMap: MapboxMap

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            setHasOptionsMenu(true)
            // The Mapbox instance must exist before a layout containing a MapView is inflated.
            Mapbox.getInstance(context!!, getString(R.string.mapbox_key))
            return inflater.inflate(R.layout.fragment_map, container, false)
        }

        @SuppressLint("MissingPermission")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            (activity as AppCompatActivity).also {
                // Installing the toolbar as the action bar is what makes the delete menu and the
                // up button appear on it.
                it.setSupportActionBar(it.findViewById(R.id.toolbar))
                it.supportActionBar?.apply {
                    title = "Lihat Area"
                    setDisplayShowHomeEnabled(true)
                    setDisplayHomeAsUpEnabled(true)
                }
            }

            // The toolbar's visibility follows areaArgs.showToolbar.
            requireView().findViewById<Toolbar>(R.id.toolbar).gone(!areaArgs.showToolbar)

            requireView().findViewById<MapView>(R.id.map).apply {
                // MapView needs the fragment's lifecycle forwarded to it; this is the onCreate
                // step, and the later steps follow in onStart and the other overrides.
                onCreate(savedInstanceState)
                getMapAsync(this@Fragment)
            }

            // Runs on every view creation, so a recreated view reloads the area from the args.
            viewModel.setByArgs(areaArgs)
            initSubscriber()
        }

        private fun initSubscriber() {
            viewModel.selectSubscribe(State::index) {
                // The delete item's visibility depends on the index, so the menu is rebuilt.
                activity?.invalidateOptionsMenu()
            }
            viewModel.selectSubscribe(State::coordinate) {
                // Changes that arrive before the map is ready are skipped here; onMapReady then
                // draws from the current state.
                if(::mMap.isInitialized) {
                    buildFill()
                    buildSymbol()
                }
            }
            viewModel.selectSubscribe(State::currentStyle) {
                if(::mMap.isInitialized)
                    // Images belong to a style, so the marker has to be added again after each
                    // style change or the pins would have no icon.
                    mMap.setStyle(it) { style ->
                        style.addImage(MARKER_SYMBOL, BitmapFactory.decodeResource(resources, R.drawable.ic_pin_24))
                    }
            }
        }

        private fun showDeleteDialog() {
            AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.prompt_delete_data))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    activity?.apply {
                        // The result carries only the index, under RESULT_KEY, with a null area.
                        setResult(RESULT_DELETE, Intent().apply {
                            putExtra(RESULT_KEY, Args(
                                index = withState(viewModel) { it.index },
                                area = null
                            ))
                        })
                        finish()
                    }
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.delete_actions, menu)
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
            super.onPrepareOptionsMenu(menu)
            withState(viewModel) {
                menu.findItem(R.id.actionDelete)?.apply {
                    // Delete is offered only when the area has a list position.
                    isVisible = it.index != -1
                }
            }
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean = item.run {
            when(itemId) {
                // Returns true to mark the item as handled.
                R.id.actionDelete -> true.also { showDeleteDialog() }
                else -> super.onOptionsItemSelected(this)
            }
        }

        private fun buildSymbol() = withState(viewModel) {
            if(::mMap.isInitialized) {
                // Old pins are removed first so that redraws don't stack pins on top of each
                // other.
                if(mapSymbols != null) {
                    symbolManager?.delete(mapSymbols)
                    mapSymbols = null
                }

                // One pin per vertex, anchored at its bottom so the pin's tip sits on the point.
                mapSymbols = symbolManager?.create(it.coordinate.map { point ->
                    SymbolOptions()
                        .withLatLng(point.toLatLng())
                        .withIconImage(MARKER_SYMBOL)
                        .withIconAnchor(ICON_ANCHOR_BOTTOM)
                })
            }
        }

        private fun buildFill() = withState(viewModel) {
            if(::mMap.isInitialized) {
                if(mapFill != null) {
                    fillManager?.delete(mapFill)
                    mapFill = null
                }

                // withLatLngs takes a list of rings, so this single outline is wrapped in listOf.
                val latLngList = it.coordinate.circular().map { position -> position.toLatLng() }
                mapFill = fillManager?.create(
                    FillOptions()
                        .withLatLngs(listOf(latLngList))
                        .withFillColor(ColorUtils.colorToRgbaString(resColor(R.color.green_aplha)))
                        .withFillOutlineColor(ColorUtils.colorToRgbaString(resColor(R.color.orange_alpha)))
                )
            }
        }

        @SuppressLint("MissingPermission")
        override fun invalidate() = withState(viewModel) {
            // Recomputed on every state change, so the text always matches the current vertices.
            requireView().findViewById<TextView>(R.id.textArea).text = resString(R.string.area_ha, it.coordinate.map { position ->
                position.toLatLng()
            }.computeAreaHa())

            // Each invalidate replaces these click listeners rather than adding new ones.
            requireView().findViewById<FloatingActionButton>(R.id.buttonLocation).setOnClickListener {
                // lastLocation can yield null when no location is known yet; then the camera stays
                // put.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    // No location may be known yet
                    if(::mMap.isInitialized && location != null)
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude), 20.0
                        ))
                }
            }

            requireView().findViewById<FloatingActionButton>(R.id.buttonLayer).setOnClickListener {
                viewModel.changeStyle()
            }

            if(::mMap.isInitialized) {
                val points = withState(viewModel) { inState ->
                    inState.coordinate
                }
                // Moves the camera only for a list it has not framed yet, such as the one a
                // database reload brings in. A later invalidate with the same list, for example
                // after a style change, leaves the camera where the user put it; the check
                // compares list contents.
                if(points.isNotEmpty() && points != framedPoints) {
                    framedPoints = points
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centroid(
                        points = points
                    ), 15.0))
                }
            }
        }

        override fun onMapReady(mapboxMap: MapboxMap) {
            // A fragment instance keeps mMap and framedPoints across view recreation, so only the
            // first onMapReady frames the area here.
            val mapInit = !::mMap.isInitialized
            this.mMap = mapboxMap

            // The style loads asynchronously; the location component needs mMap.style to be
            // non-null, and the managers need the loaded style, so all of them are set up inside
            // the callback.
            mMap.setStyle(withState(viewModel) { it.currentStyle }) {
                enableLocationComponent()
                
                it.addImage(MARKER_SYMBOL, BitmapFactory.decodeResource(resources, R.drawable.ic_pin_24))
                
                symbolManager = SymbolManager(requireView().findViewById(R.id.map), mapboxMap, it)
                fillManager = FillManager(requireView().findViewById(R.id.map), mapboxMap, it)

                // Draws whatever coordinate list State holds now, covering changes that arrived
                // before the map was ready.
                buildSymbol()
                buildFill()
            }

            if(mapInit) {
                withState(viewModel) { state ->
                    if(state.coordinate.isNotEmpty()) {
                        framedPoints = state.coordinate
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            centroid(points = state.coordinate), 15.0
                        ))
                    }
                }
            }
        }

        private fun enableLocationComponent() {
            // Without location permission the user's position is simply not shown on the map.
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                mMap.locationComponent?.also {
                    it.activateLocationComponent(
                        context!!,
                        mMap.style!!
                    )
                }?.apply {
                    isLocationComponentEnabled = true
                    renderMode = RenderMode.COMPASS
                }
            }
        }

        // Mean latitude and longitude of the given points
        private fun centroid(points: List<Position>): LatLng = DoubleArray(2).also {
            // Sums each axis and divides by the count; for example, (0,0), (0,2), (2,2) and (2,0)
            // give (1,1). An empty list would divide zero by zero, so both callers check
            // isNotEmpty first.
            points.indices.forEach { index ->
                it[0] += points[index].latitude
                it[1] += points[index].longitude
            }
            it[0] /= points.size.toDouble()
            it[1] /= points.size.toDouble()
        }.let {
            LatLng(it[0], it[1])
        }

        /**
         * These overrides forward each lifecycle step to the MapView, which Mapbox requires.
         */
        override fun onStart() {
            super.onStart()
            requireView().findViewById<MapView>(R.id.map).onStart()
        }

        override fun onPause() {
            super.onPause()
            requireView().findViewById<MapView>(R.id.map).onPause()
        }

        override fun onResume() {
            super.onResume()
            requireView().findViewById<MapView>(R.id.map).onResume()
        }

        override fun onStop() {
            super.onStop()
            requireView().findViewById<MapView>(R.id.map).onStop()
        }

        override fun onLowMemory() {
            super.onLowMemory()
            requireView().findViewById<MapView>(R.id.map).onLowMemory()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Releases the map together with both annotation managers when the view goes away.
            requireView().findViewById<MapView>(R.id.map)?.onDestroy()
            symbolManager?.onDestroy()
            fillManager?.onDestroy()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            requireView().findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
        }

    }

    companion object {
        /**
         * Result code and extra key that showDeleteDialog uses to report a deletion.
         */
        const val RESULT_DELETE = 111
        const val RESULT_KEY = "map_result"

        /**
         * Id of the pin image that is added to each loaded style and referenced by every symbol.
         */
        const val MARKER_SYMBOL = "marker_symbol"
    }
}
