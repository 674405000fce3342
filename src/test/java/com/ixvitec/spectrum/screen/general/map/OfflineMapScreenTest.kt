/*
 * Robolectric tests for the offline map screen, hosted in FragmentContainerActivity as
 * ActivityFactory starts it. A plain launcher activity records the started intent, and the
 * container is then built from that intent. start() also grants fine location and feeds a last
 * known fix so the screen has a first centre; the third test skips both to cover saving with no
 * centre. Checks read the selection square from the single annotation of the MapView's FillManager
 * and wait on map state with idleUntil. Dialogs are reached through ShadowDialog's latest dialog.
 */
package com.ixvitec.spectrum.screen.general.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.FragmentContainerActivity
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.readyMap
import com.ixvitec.spectrum.screen.adapter.DownloadedRegionAdapter
import com.ixvitec.spectrum.tapAt
import com.ixvitec.spectrum.texts
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OfflineMapScreenTest {

    /** Starts the screen as the app starts a fragment screen, with a last known location fed. */
    private fun start(): FragmentContainerActivity {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the fix is fed and the screen is created, so the screen's first location
        // lookup can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -6.2
            longitude = 106.8
            time = 1000
        })
        // ActivityFactory starts the screen from another activity. This plain one only captures
        // that intent, which the return line uses to build the real container.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityFactory.create<OfflineMapScreen.Fragment>().start(launcher)
        return Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .setup().get()
    }

    /** The square's ring: NW, NE, SE, SW, NW. */
    private fun square(activity: Activity) = activity.findViewById<MapView>(R.id.mapView).annotationManagers
        .filterIsInstance<FillManager>().singleOrNull()?.annotations?.singleOrNull()?.latLngs?.single()

    @Test
    fun chooseDownloadListNavigateAndDelete() {
        val activity = start()
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        val map = mapView.readyMap()
        // The last known location is the first centre: the camera goes there, the square around it.
        idleUntil { map.cameraPosition.target.latitude == -6.2 && square(activity)?.get(1)?.latitude == -6.2 + 0.025 }

        // A tap above the centre of the map moves the centre; the seek bar sets the half size.
        mapView.tapAt(mapView.width / 2f, mapView.height / 2f - 100)
        // Progress 10 must give a half size of 0.05 degrees, double the 0.025 seen before. The NE
        // corner's longitude then reads 106.8 + 0.05, because the tap moved the centre only north.
        activity.findViewById<SeekBar>(R.id.seekArea).progress = 10
        // Index 3 is the SW corner, whose latitude is the centre minus 0.05. A value above -6.25
        // therefore means the centre moved north of -6.2. The -7.0 fallback keeps the check false
        // while no square exists yet.
        idleUntil { square(activity)?.get(3)?.latitude ?: -7.0 > -6.2 - 0.05 && square(activity)?.get(1)?.longitude == 106.8 + 0.05 }
        // Index 1 is the NE corner, so subtracting the half size gives back the new centre
        // latitude. That value is kept to check navigation later.
        val centre = square(activity)!!.let { it[1].latitude - 0.05 }
        assertTrue(centre > -6.2)

        // Save opens a dialog for the region name, and its download button starts saving the
        // square's area offline.
        activity.findViewById<Button>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<TextInputEditText>(R.id.editTextRegion).setText("Kebun Raya")
            findViewById<Button>(R.id.btnDownload).performClick()
        }
        // Requires the progress layout to be visible with a percentage text, so the download is
        // seen running before it ends.
        idleUntil { activity.findViewById<View>(R.id.progresLayout).visibility == View.VISIBLE &&
            activity.findViewById<View>(R.id.textViewProgress).texts().single().endsWith(" %") }
        // Two seconds of main-looper time let the download finish and the progress layout hide
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progresLayout).visibility)
        assertTrue(activity.window.decorView.texts().contains(activity.getString(R.string.end_progress_success)))

        // The list names the region; navigating moves the camera to its centre at its minimum zoom.
        activity.findViewById<Button>(R.id.btnList).performClick()
        // The list dialog is posted on the main looper, so the looper is idled before ShadowDialog
        // is asked for it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().apply {
            val adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter as DownloadedRegionAdapter
            // Compares each adapter item's toString, which must be exactly the one saved region
            // name.
            assertEquals(listOf("Kebun Raya"), (0 until adapter.itemCount).map { adapter.getItem(it).toString() })
            findViewById<Button>(R.id.btnNavigateTo).performClick()
        }
        // The camera must target the centre computed from the NE corner earlier. A zero delta on
        // the zoom asks for exactly 15.
        assertEquals(centre, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(15.0, map.cameraPosition.zoom, 0.0)

        // Deleted, the list is empty.
        activity.findViewById<Button>(R.id.btnList).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Delete acts on the single listed region. Pressing list again afterwards must show the
        // empty-list message instead of a dialog with rows.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.btnList).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.window.decorView.texts().contains(activity.getString(R.string.toast_no_regions_yet)))
    }

    @Test
    fun placeSearchMovesTheCentre() {
        val activity = start()
        val map = activity.findViewById<MapView>(R.id.mapView).readyMap()
        // Search starts the place autocomplete activity for a result. The test plays back that
        // result itself instead of running the activity.
        shadowOf(activity).clickMenuItem(R.id.actionSearch)
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlaceAutocomplete.ACTION_SEARCH, search.intent.action)

        // Mapbox features hold coordinates as longitude then latitude, so -6.59 is the latitude
        // the camera must reach.
        val place = CarmenFeature.builder().placeName("Bogor").rawCenter(doubleArrayOf(106.79, -6.59))
            .geometry(Point.fromLngLat(106.79, -6.59)).build()
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
            android.content.Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, place.toJson()))
        // The NE corner sits 0.025 above the new latitude, so the half size stays at its starting
        // value after the search.
        idleUntil { square(activity)?.get(1)?.latitude == -6.59 + 0.025 }
        assertEquals(-6.59, map.cameraPosition.target.latitude, 0.0)
    }

    @Test
    fun downloadBeforeAnyCentreLeavesTheScreenUsable() {
        // Built like start() but with no permission and no fed location, so the screen never gets
        // a centre.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().let { launcher ->
            ActivityFactory.create<OfflineMapScreen.Fragment>().start(launcher)
            Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(launcher).nextStartedActivity)
                .setup().get()
        }
        activity.findViewById<MapView>(R.id.mapView).readyMap()
        activity.findViewById<Button>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<TextInputEditText>(R.id.editTextRegion).setText("Kosong")
            findViewById<Button>(R.id.btnDownload).performClick()
        }
        // Idled once so that whatever the download tap posts has run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // With no centre, the screen must stay usable: save stays enabled, no progress shows and
        // the choose-region message appears.
        assertTrue(activity.findViewById<Button>(R.id.btnSave).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progresLayout).visibility)
        assertTrue(activity.window.decorView.texts().contains(activity.getString(R.string.choose_region_first)))
    }
}
