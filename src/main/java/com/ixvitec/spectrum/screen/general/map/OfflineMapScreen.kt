/*
 * Lets the user mark a square area on a Mapbox map and download its tiles for offline use, and
 * lists, deletes or jumps to regions already stored. An MvRx state holds the square's centre, its
 * corner points, its half-side and the map style. Actions derives the corners whenever the centre
 * or the seek bar changes. The Fragment subscribes to the corners and the style and redraws one
 * fill polygon each time. It sets the centre from map taps, the last known location or a place
 * search, and downloads by creating an offline region from the current style and square, whose
 * observer drives the progress display until completion or error.
 */
package com.ixvitec.spectrum.screen.general.map

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.generalAlert
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.successAlert
import com.ixvitec.spectrum.screen.dialog.DownloadRegionDialog
import com.ixvitec.spectrum.screen.dialog.ListRegionDownloadedDialog
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import com.mapbox.mapboxsdk.plugins.annotation.Fill
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions
import com.mapbox.mapboxsdk.utils.ColorUtils
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_offline_map.*
import org.json.JSONObject
import timber.log.Timber

class OfflineMapScreen {
    /**
     * position stays empty until setCentroid or updateDelta runs, and downloadRegion relies on
     * that to refuse a download. deltaArea is the half-side of the square in degrees, added to and
     * subtracted from both latitude and longitude; its default is half of maxDeltaArea.
     */
    data class State(
        val position: List<LatLng> = listOf(),
        val centroid: LatLng = LatLng(),
        val currentStyle: String = Style.MAPBOX_STREETS,
        val deltaArea: Double = 0.025
    ) : MvRxState

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {

        /**
         * updateDelta treats seek bar progress as a number of steps out of this value.
         */
        private val maxProgress = 10
        private val maxDeltaArea = 0.05

        /**
         * Returns a closed ring of five points: north-west, north-east, south-east, south-west,
         * then north-west again, so the first and last points match. For example, centroid (10,
         * 20) and delta 0.025 give latitudes 10.025 and 9.975 and longitudes 19.975 and 20.025.
         * Index 1 (north-east) and index 3 (south-west) are opposite corners, which downloadRegion
         * uses to build the bounds.
         */
        private fun buildLatlngs(centroid: LatLng, delta: Double = maxDeltaArea): List<LatLng> {
            return listOf(
                LatLng(centroid.latitude + delta, centroid.longitude - delta),
                LatLng(centroid.latitude + delta, centroid.longitude + delta),
                LatLng(centroid.latitude - delta, centroid.longitude + delta),
                LatLng(centroid.latitude - delta, centroid.longitude - delta),
                LatLng(centroid.latitude + delta, centroid.longitude - delta)
            )
        }

        /**
         * Toggles between the two styles; any other stored value switches to streets.
         */
        fun changeStyle() = setState {
            copy(
                currentStyle = if (currentStyle == Style.MAPBOX_STREETS)
                    Style.SATELLITE_STREETS
                else
                    Style.MAPBOX_STREETS
            )
        }

        /**
         * Uses the stored deltaArea, so a new centre keeps the size last chosen on the seek bar.
         */
        fun setCentroid(centroid: LatLng) = setState {
            copy(
                position = buildLatlngs(centroid, deltaArea),
                centroid = centroid
            )
        }

        /**
         * stepDelta is 100 / 10 = 10, so progress 5 gives 0.05 * (50 / 100.0) = 0.025, progress 10
         * gives the full 0.05, and progress 0 gives 0, which puts all corners on the centroid.
         * Nothing clamps progress, so a value above maxProgress yields a delta above maxDeltaArea.
         * Moving the bar before any centre is set builds the square around the default centroid,
         * which makes position non-empty.
         */
        fun updateDelta(progress: Int) = setState {
            val stepDelta = 100 / maxProgress
            val newDelta = maxDeltaArea * ((progress * stepDelta) / 100.0)
            copy(
                position = buildLatlngs(centroid, newDelta),
                deltaArea = newDelta
            )
        }
    }

    class Fragment : BaseMvRxFragment(), OnMapReadyCallback {

        companion object {
            //Keys for the region metadata JSON
            const val JSON_CHARSET = "UTF-8"
            /**
             * Written into the region metadata by downloadRegion and read back by getRegionName.
             * Changing it makes regions stored earlier fall back to the id-based name.
             */
            const val JSON_FIELD_REGION_NAME = "FIELD_REGION_NAME"

            /**
             * Matched in onActivityResult to recognise the place search result.
             */
            const val REQUEST_CODE_AUTOCOMPLETE = 111
        }

        /**
         * The single polygon currently drawn. buildFill deletes it before creating the next one,
         * so that path keeps at most one square on the map.
         */
        private var mapFill: Fill? = null
        private var fillManager: FillManager? = null
        /**
         * Cleared by startProgress and set by endProgress. It makes endProgress act once per
         * download and stops setDownloadProgress from touching the views after the end.
         */
        private var isEndNotified = false
        private var progressBar: ProgressBar? = null
        /**
         * Formatted estimate of the total download size. launchDownload resets it, and
         * setDownloadProgress fills it once per download.
         */
        var resourceSize: String? = null
        private lateinit var fusedLocationClient: FusedLocationProviderClient

        //Manager for offline region
        private var offlineManager: OfflineManager? = null
        /**
         * The region being downloaded. It is set when createOfflineRegion succeeds, and the
         * observer's error handlers use it to deactivate the download.
         */
        private var offlineRegion: OfflineRegion? = null

        private var mapBoxMap: MapboxMap? = null

        /**
         * Scoped to the activity, so this state outlives the fragment's view and is shared with
         * anything else using the same activity view model.
         */
        val viewModel: Actions by activityViewModel()

        /**
         * MvRx calls this after state changes. It reads no state and only rebinds the click
         * listeners, replacing the previous ones on each call.
         */
        override fun invalidate() = withState(viewModel) {
            btnSave.setOnClickListener {
                downloadRegionDialog()
            }
            buttonLocation.setOnClickListener {
                // lastLocation can succeed with a null location when the device has no fix, hence
                // the alert.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    if (location == null) {
                        errorAlert("Activate your GPS to use this feature")
                        return@addOnSuccessListener
                    }
                    // Only moves the camera, at zoom 20; the centroid and the square are left
                    // unchanged.
                    mapBoxMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                location.latitude,
                                location.longitude
                            ), 20.0
                        )
                    )
                }
            }
            buttonLayer.setOnClickListener {
                viewModel.changeStyle()
            }
            btnList.setOnClickListener {
                downloadedRegionList()
            }
        }

        /**
         * Returns early while no map is ready. fillManager exists only after the first style loads
         * in onMapReady; before that, the calls through fillManager do nothing and mapFill stays
         * null.
         */
        private fun buildFill() = withState(viewModel) {
            if (mapBoxMap == null) {
                return@withState
            }
            mapFill?.let {
                fillManager?.delete(it)
                mapFill = null
            }
            // FillOptions takes a list of rings, so the corner list is wrapped as the single outer
            // ring.
            val latlngs = listOf(it.position)
            mapFill =
                fillManager?.create(
                    FillOptions()
                        .withLatLngs(latlngs)
                        .withFillColor(ColorUtils.colorToRgbaString(resColor(R.color.green_aplha)))
                        .withFillOutlineColor(ColorUtils.colorToRgbaString(resColor(R.color.orange_alpha)))
                )
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // activity!! throws if the fragment is not attached, which cannot happen during
            // onCreate.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            setHasOptionsMenu(true)
            // Mapbox must be initialised with the access token before a layout containing a
            // MapView is inflated.
            Mapbox.getInstance(context!!, getString(R.string.mapbox_key))
            return inflater.inflate(R.layout.fragment_offline_map, container, false)
        }

        @SuppressLint("MissingPermission")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Forwards the lifecycle to MapView. getMapAsync later calls onMapReady on this
            // fragment.
            mapView.onCreate(savedInstanceState)
            mapView.getMapAsync(this)

            progressBar = view.findViewById(R.id.progress_bar)
            //Offline manager instance
            offlineManager =
                if (activity != null && context != null) OfflineManager.getInstance(context!!) else null

            (activity as AppCompatActivity).let {
                it.setSupportActionBar(it.findViewById<Toolbar>(R.id.toolbar))
                it.supportActionBar?.title = resString(R.string.offline_map_title)
                it.supportActionBar?.setDisplayShowHomeEnabled(true)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }

            // Fires when the corner list changes and redraws the square.
            viewModel.selectSubscribe(this, State::position) {
                buildFill()
            }

            // A style change reloads the map. The square is redrawn only after the new style has
            // loaded, because a style switch removes the annotations drawn on the old one.
            viewModel.selectSubscribe(this, State::currentStyle) {
                mapBoxMap?.setStyle(it) {
                    buildFill()
                }
            }
            // fromUser is ignored, so programmatic progress changes also resize the square.
            seekArea.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    viewModel.updateDelta(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }

        /**
         * Casts context to Activity for the dialog, which hands back the name the user typed.
         */
        private fun downloadRegionDialog() {
            //Ask for the name of the region to download
            (context as Activity).let { activity ->
                DownloadRegionDialog(activity).setListener(object :
                    DownloadRegionDialog.Listener {
                    override fun onDownload(regionName: String) {
                        downloadRegion(regionName)
                    }
                }).show()
            }
        }

        /**
         * Shows the progress UI first. Every exit below either calls endProgress or starts a
         * download whose observer ends it.
         */
        private fun downloadRegion(regionName: String) {
            //Download the current region
            startProgress() //display a progress bar when the region is in progress
            // The callback runs once the style is loaded. State is read inside it, so the square
            // and style in effect at that moment are used.
            mapBoxMap?.getStyle {
                val styleUrl = withState(viewModel) { it.currentStyle }
                val position = withState(viewModel) { it.position }
                // No square until a centre is set (tap, search or last location): nothing to fetch.
                if (position.isEmpty()) {
                    endProgress()
                    generalAlert(resString(R.string.choose_region_first))
                    return@getStyle
                }
                // Bounds from the north-east and south-west corners cover the whole square.
                // Minimum zoom is the current camera zoom and maximum is the map's maximum zoom,
                // so zooming in before saving fetches fewer tiles. Pixel ratio is the screen
                // density. The !! operators throw if the map, its camera or the activity is gone.
                val definition = OfflineTilePyramidRegionDefinition(
                    styleUrl,
                    LatLngBounds.Builder().include(position.get(1))
                        .include(position.get(3)).build(), mapBoxMap?.cameraPosition?.zoom!!,
                    mapBoxMap?.maxZoomLevel!!, activity?.resources?.displayMetrics!!.density
                )

                //Set the metadata
                var metadata: ByteArray? = null
                // Metadata is a JSON object holding the region name, encoded as UTF-8. If building
                // it throws, metadata stays null and no region is created.
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put(JSON_FIELD_REGION_NAME, regionName)
                    val json = jsonObject.toString()
                    metadata = json.toByteArray(charset(JSON_CHARSET))
                } catch (exception: Exception) {
                }

                if (metadata != null) {
                    Timber.d("metadata$metadata")
                    offlineManager?.createOfflineRegion(definition, metadata,
                        object : OfflineManager.CreateOfflineRegionCallback {
                            override fun onCreate(offlineregion: OfflineRegion) {
                                // Kept so the observer can deactivate the region on error or when
                                // the tile limit is hit.
                                offlineRegion = offlineregion
                                launchDownload()
                            }

                            override fun onError(error: String) {
                                errorAlert(error)
                                endProgress()
                            }
                        })
                }
            }
        }

        private fun launchDownload() {
            // Cleared so the size estimate from a previous download is not reused.
            resourceSize = null
            offlineRegion?.setObserver(object : OfflineRegion.OfflineRegionObserver {
                override fun onStatusChanged(status: OfflineRegionStatus) {
                    // Rounded share of resources done, for example 30 of 120 gives 25. A required
                    // count of zero gives 0 instead of dividing by zero.
                    val percentage = if (status.requiredResourceCount > 0)
                        (status.completedResourceCount * 100.0 / status.requiredResourceCount).roundToInt()
                    else
                        0
                    // Completion ends the progress display. While the required count is not yet
                    // precise no percentage is shown, so the bar stays indeterminate as
                    // startProgress left it.
                    if (status.isComplete) {
                        successAlert(getString(R.string.end_progress_success))
                        endProgress()
                        return
                    } else if (status.isRequiredResourceCountPrecise) {
                        setDownloadProgress(percentage, status.completedResourceSize)
                    }
                }

                // Alerts, ends the progress display and deactivates the region, which stops the
                // download.
                override fun onError(error: OfflineRegionError) {
                    errorAlert("Offline Region error, ${error.reason}")
                    endProgress()
                    offlineRegion?.setDownloadState(OfflineRegion.STATE_INACTIVE)

                }

                // Same handling as an error, but the message reports the tile limit that was
                // reached.
                override fun mapboxTileCountLimitExceeded(limit: Long) {
                    generalAlert("limit is reached, $limit")
                    endProgress()
                    offlineRegion?.setDownloadState(OfflineRegion.STATE_INACTIVE)
                }
            })
            // Activation comes after the observer is attached, so no status update is lost.
            offlineRegion?.setDownloadState(OfflineRegion.STATE_ACTIVE)
        }

        private fun downloadedRegionList() {
            //Build the offline region list
            offlineManager?.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
                override fun onList(offlineRegions: Array<OfflineRegion>) {
                    if (offlineRegions.isEmpty()) {
                        generalAlert(resources.getString(R.string.toast_no_regions_yet))
                        return
                    }
                    // Names are added in the same order as offlineRegions, so a dialog position
                    // indexes the array directly.
                    val offlineRegionsName = java.util.ArrayList<CharSequence>()
                    for (offlineRegion in offlineRegions) {
                        offlineRegionsName.add(getRegionName(offlineRegion))
                    }
                    val items = offlineRegionsName.toTypedArray<CharSequence>()
                    (context as Activity).let { activity ->
                        ListRegionDownloadedDialog(activity, items).setListener(object :
                            ListRegionDownloadedDialog.Listener {
                            override fun onDelete(position: Int) {
                                // Deletes the chosen region; the dialog's item list is not rebuilt
                                // here.
                                offlineRegions[position].delete(object :
                                    OfflineRegion.OfflineRegionDeleteCallback {
                                    override fun onDelete() {
                                        successAlert(resources.getString(R.string.toast_region_deleted))

                                    }

                                    override fun onError(error: String) = errorAlert(error)
                                })
                            }

                            // Moves to the centre of the region's bounds at its minimum zoom,
                            // which is the camera zoom that was in effect when the region was
                            // saved.
                            override fun onNavigate(position: Int) {
                                val definition = offlineRegions[position].definition
                                val bounds = definition.bounds
                                val regionZoom = definition.minZoom
                                val cameraPosition = CameraPosition.Builder()
                                    .target(bounds.center)
                                    .zoom(regionZoom)
                                    .build()
                                mapBoxMap?.moveCamera(
                                    CameraUpdateFactory.newCameraPosition(
                                        cameraPosition
                                    )
                                )
                                successAlert(items[position])
                            }

                        }).show()
                    }
                }

                override fun onError(error: String) = errorAlert(error)
            })
        }

        /**
         * Any failure, such as missing metadata, invalid JSON or a missing key, falls back to the
         * region_name string formatted with the region id.
         */
        private fun getRegionName(offlineRegion: OfflineRegion): String {
            //Get the region name delivered in the metadata byte array
            return try {
                val byteMetadata = offlineRegion.metadata
                val json = String(byteMetadata, charset(JSON_CHARSET))
                val jsonObject = JSONObject(json)
                jsonObject.getString(JSON_FIELD_REGION_NAME)
            } catch (exception: Exception) {
                String.format(getString(R.string.region_name), offlineRegion.id)
            }
        }

        /**
         * Disables saving and listing so no second download or list runs during this one. The bar
         * is indeterminate until the first precise status arrives.
         */
        private fun startProgress() {
            //Start displaying a progress bar
            btnSave.isEnabled = false
            btnList.isEnabled = false
            isEndNotified = false
            progressBar?.isIndeterminate = true
            progresLayout?.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        private fun setDownloadProgress(progress: Int, completedResourceSize: Long) {
            //Set the progress

            if (isEndNotified) {
                return
            }

            val completedResourceSizeString = Formatter.formatFileSize(context, completedResourceSize)
            if(progress >= 1 && resourceSize == null) {
                // At the first update of 1 % or more the total size is estimated from the bytes so
                // far. For example, 2 MB at 1 % gives about 200 MB. The estimate stays in
                // resourceSize for every later update of this download.
                val size = 100 * completedResourceSize / progress
                resourceSize = Formatter.formatFileSize(context, size)
            } else if(progress < 1) {
                btnSave.text = completedResourceSizeString
            }

            // Once an estimate exists, the label reads, for example, "20 MB of 200 MB".
            if(!resourceSize.isNullOrEmpty()) {
                btnSave.text = "$completedResourceSizeString of $resourceSize"
            }
            progressBar?.isIndeterminate = false
            progressBar?.progress = progress
            textViewProgress.text = "$progress %"
        }

        /**
         * Runs its body once per download because of isEndNotified. It re-enables the buttons,
         * hides the progress layout and restores the button label.
         */
        private fun endProgress() {
            if (isEndNotified) {
                return
            }
            //Finish the progress bar
            btnSave.isEnabled = true
            btnList.isEnabled = true
            isEndNotified = true
            progressBar?.isIndeterminate = false
            progresLayout?.visibility = View.GONE
            btnSave.text = "Download"
        }

        override fun onMapReady(mapboxMap: MapboxMap) {
            // The mapBoxMap field survives view recreation, so only the first onMapReady on this
            // fragment instance recentres on the device location.
            val isFirstMap = (mapBoxMap == null)
            mapBoxMap = mapboxMap
            // Location display, the tap listener and fillManager all need a loaded style, hence
            // they are set up in this callback. A tap sets the centroid and returns true to
            // consume the click.
            mapboxMap.setStyle(withState(viewModel) { it.currentStyle }) { style ->
                enableLocationComponent()
                mapboxMap.addOnMapClickListener() {
                    viewModel.setCentroid(it)
                    true
                }

                fillManager = FillManager(mapView, mapboxMap, style)
            }

            if (isFirstMap) {
                // Moves to the last known location at zoom 15 and sets it as the centre, so a
                // square appears without a tap. A null location leaves the camera alone.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    location ?: return@addOnSuccessListener
                    val latLng = LatLng(location.latitude, location.longitude)
                    mapboxMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                location.latitude,
                                location.longitude
                            ), 15.0
                        )
                    )
                    viewModel.setCentroid(latLng)
                }
            }
        }

        @SuppressLint("MissingPermission")
        private fun enableLocationComponent() {
            // The location puck is shown only when permissions are already granted; nothing here
            // requests them.
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                val locationComponent = mapBoxMap?.locationComponent
                locationComponent?.activateLocationComponent(context!!, mapBoxMap?.style!!)
                locationComponent?.isLocationComponentEnabled = true
                locationComponent?.renderMode = RenderMode.COMPASS
            }
        }

        /**
         * MapView requires each of these lifecycle calls to be forwarded to it.
         */
        override fun onStart() {
            super.onStart()
            mapView.onStart()
        }

        override fun onResume() {
            super.onResume()
            mapView.onResume()
        }

        override fun onPause() {
            super.onPause()
            mapView.onPause()
        }

        override fun onStop() {
            super.onStop()
            mapView.onStop()
        }

        override fun onLowMemory() {
            super.onLowMemory()
            mapView.onLowMemory()
        }

        /**
         * Releases the MapView and the fill manager together with the view.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            mapView?.onDestroy()
            fillManager?.onDestroy()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            mapView.onSaveInstanceState(outState)
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.search_actions, menu)
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.actionSearch -> {
                    // Suggestions are capped at 10 and restricted to the given country code.
                    val placeOptions: PlaceOptions = PlaceOptions.builder()
                        .backgroundColor(resColor(R.color.white))
                        .limit(10)
                        .country("ID")
                        .build()

                    val intent: Intent = PlaceAutocomplete.IntentBuilder()
                        .accessToken(getString(R.string.mapbox_key))
                        .placeOptions(placeOptions)
                        .build(activity)
                    startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }

        override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            super.onActivityResult(requestCode, resultCode, data)

            // Only a successful result for this request code is handled; cancellations are
            // ignored.
            if (resultCode == AppCompatActivity.RESULT_OK && requestCode == REQUEST_CODE_AUTOCOMPLETE) {
                val results: CarmenFeature = PlaceAutocomplete.getPlace(data)
                val point: Point? = results.center()
                point?.let {

                    val coor = it.coordinates()
                    // GeoJSON coordinates are ordered longitude then latitude, so index 1 is the
                    // latitude.
                    val latLng = LatLng(coor.get(1), coor.get(0))

                    mapBoxMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            latLng,
                            15.0
                        )
                    )
                    // Sets the found place as the new centre, which redraws the square there.
                    viewModel.setCentroid(latLng)
                }
            }
        }
    }
}
