/*
 * Tests the map area picker: points pinned by taps in add mode, tracking that pins one point per
 * location update, and the verifier's two-tab screen that shows an original area beside its edit
 * copy. openPicker grants location permission, feeds a simulated GPS location, starts the picker
 * for a result with ActivityFactory and RC_EDIT_AREA, and waits until the style is loaded and the
 * camera sits on that location. Markers and the fill ring are read from the MapView's annotation
 * managers, and mode changes are awaited through the picker's view model state. Outcomes are read
 * from the finished activity's result code and the Args under AreaPickerScreen.RESULT_KEY.
 */
package com.ixvitec.spectrum.screen.general.area

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.airbnb.mvrx.MvRx
import com.airbnb.mvrx.withState
import com.google.android.material.textfield.TextInputLayout
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.FragmentContainerActivity
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.data.model.Position
import com.ixvitec.spectrum.findView
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.readyMap
import com.ixvitec.spectrum.rotate
import com.ixvitec.spectrum.startActivity
import com.ixvitec.spectrum.storeSubKegiatan
import com.ixvitec.spectrum.tapAt
import com.ixvitec.spectrum.texts
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// BaseAreaListFragment's request code
private const val RC_EDIT_AREA = 1000

@RunWith(RobolectricTestRunner::class)
class AreaPickerScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Simulates a GPS reading; elapsedRealtimeNanos is time times 1,000,000, so a time of 10_000
     * ms gives 10_000_000_000 ns, and each later call passes a larger time.
     */
    private fun fix(lat: Double, lng: Double, time: Long) =
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; this.time = time; elapsedRealtimeNanos = time * 1_000_000
            })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the picker as the proposer's area list does (a new area), once its style has loaded. */
    private fun openPicker(): FragmentContainerActivity {
        // Permission is granted before the start, so the picker can read the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        fix(-6.2, 106.8, 1000)
        // The picker is started for a result from a bare Activity; Robolectric records that start,
        // and the picker activity is then built from the recorded intent.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityFactory.create<AreaPickerScreen.Fragment>()
            .start(list, AreaPickerScreen.Args(-1, null), requestCode = RC_EDIT_AREA)
        val activity = startActivity(shadowOf(list).nextStartedActivity) as FragmentContainerActivity
        val map = activity.findViewById<MapView>(R.id.map).readyMap()
        // the camera starts at the last known location
        idleUntil { map.style != null && map.cameraPosition.target == LatLng(-6.2, 106.8) }
        return activity
    }

    /**
     * single() fails unless exactly one picker fragment is attached.
     */
    private fun picker(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<AreaPickerScreen.Fragment>().single()

    /** The points of the markers on the map view under root. */
    private fun markers(root: View) = root.findViewById<MapView>(R.id.map).annotationManagers
        .filterIsInstance<SymbolManager>().single().annotations.map { it.latLng!! }

    /**
     * The single fill's single ring, which closes by repeating its first point.
     */
    private fun fillRing(root: View) = root.findViewById<MapView>(R.id.map).annotationManagers
        .filterIsInstance<FillManager>().single().annotations.single().latLngs.single()

    private fun confirm() {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun eachTapAfterAddPinsOnePointAndUndoAndANameGiveBackTheArea() {
        val activity = openPicker()
        val root = activity.window.decorView
        val mapView = activity.findViewById<MapView>(R.id.map)
        // Four taps at the corners of a 200-pixel square centred on the map view.
        listOf(0f to 0f, 200f to 0f, 200f to 200f, 0f to 200f).forEachIndexed { i, (x, y) ->
            activity.findViewById<View>(R.id.btnAdd).performClick()
            // Add is pressed before each tap and the test waits for addMode, because a tap pins a
            // point only in that mode.
            idleUntil { withState(picker(activity).viewModel) { it.addMode } }
            mapView.tapAt(mapView.width / 2f - 100 + x, mapView.height / 2f - 100 + y)
            idleUntil { markers(root).size == i + 1 }
        }
        // without the add button a tap pins nothing; undo drops the last point
        mapView.tapAt(10f, 10f)
        activity.findViewById<View>(R.id.btnUndo).performClick()
        idleUntil { markers(root).size == 3 }
        val points = markers(root)
        assertEquals(points + points.first(), fillRing(root))
        // The hectare text is read before saving and later compared with the saved area formatted
        // by R.string.area_ha.
        val hectares = activity.findViewById<TextView>(R.id.textArea).text.toString()

        activity.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { picker(activity).childFragmentManager.fragments.isNotEmpty() }
        val sheet = picker(activity).childFragmentManager.fragments.single() as SaveDialogSheet.Fragment
        idleUntil { sheet.view?.let { view -> findView(view) { it is TextInputLayout } } != null }
        (findView(sheet.requireView()) { it is TextInputLayout } as TextInputLayout).editText!!.setText("Kebun")
        // Waits until the sheet's view model holds the name, so the save button reads the typed
        // name.
        idleUntil { withState(sheet.viewModel) { it.name } == "Kebun" }
        (findView(sheet.requireView()) { it is ButtonItemView } as ButtonItemView).button.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<AreaPickerScreen.Args>(AreaPickerScreen.RESULT_KEY)!!
        val area = result.area!!
        // A new area comes back with index -1, the typed name, and editOfDbId -1.
        assertEquals(listOf(-1, "Kebun", -1), listOf(result.index, area.name, area.editOfDbId))
        assertEquals(points, area.polygon.map { it.toLatLng() })
        assertTrue(area.getCalculatedArea() > 0)
        assertEquals(app.getString(R.string.area_ha, area.getCalculatedArea()), hectares)
    }

    @Test
    fun trackingAddsAPointPerFixWhileTheCameraFollowsAndClearEmpties() {
        // var, because the rotation replaces the activity and its window.
        var activity = openPicker()
        var root = activity.window.decorView
        val map = activity.findViewById<MapView>(R.id.map).readyMap()
        activity.findViewById<View>(R.id.pinMode).performClick()
        idleUntil { app.getString(R.string.tracking_mode) in root.texts() }
        activity.findViewById<View>(R.id.btnAdd).performClick()
        // In tracking mode, Add starts tracking and shows the tracking status.
        idleUntil { activity.findViewById<View>(R.id.trackingStatus).visibility == View.VISIBLE }

        fix(-6.201, 106.801, 10_000)
        fix(-6.202, 106.802, 20_000)
        idleUntil { markers(root).size == 2 }
        assertEquals(listOf(LatLng(-6.201, 106.801), LatLng(-6.202, 106.802)), markers(root))
        // The camera follows the latest reading.
        assertEquals(LatLng(-6.202, 106.802), map.cameraPosition.target)

        // the screen turns while tracking: the new map's camera follows too
        activity = activity.rotate() as FragmentContainerActivity
        root = activity.window.decorView
        val turned = activity.findViewById<MapView>(R.id.map).readyMap()
        fix(-6.204, 106.804, 30_000)
        // Three markers mean the two points from before the rotation survived it and the new
        // reading was added.
        idleUntil { markers(root).size == 3 }
        assertEquals(LatLng(-6.204, 106.804), turned.cameraPosition.target)

        // clear asks first; once stopped, fixes add nothing
        activity.findViewById<View>(R.id.btnAdd).performClick()
        // Pressing Add again stops tracking and hides the status.
        idleUntil { activity.findViewById<View>(R.id.trackingStatus).visibility == View.INVISIBLE }
        activity.findViewById<View>(R.id.btnClear).performClick()
        confirm()
        idleUntil { markers(root).isEmpty() }
        fix(-6.203, 106.803, 40_000)
        idle()
        // Idles, waits 200 ms for any delayed update, then idles again before checking that
        // nothing was pinned.
        Thread.sleep(200)
        idle()
        assertTrue(markers(root).isEmpty())
    }

    @Test
    fun verifierSeesTheOriginalOfAnEditCopyBesideItAndDeletes() {
        logIn("verifikator", "verifikator123")
        val sub = storeSubKegiatan()
        // The original keeps dbId 7; the copy below refers back to it through its last argument.
        val original = Area(7, "Asli", listOf(Position(-6.1, 106.7), Position(-6.1, 106.71), Position(-6.11, 106.71)))
        offMain { VerificatorRepository.areaDao.insert(original.toEntities(sub.id)) }
        // the verifier's area list opens an edit copy of area 7
        val copy = Area(0, "Baru", listOf(Position(-6.2, 106.8), Position(-6.2, 106.81), Position(-6.21, 106.81)), 7)
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts the verifier's picker directly with index 2 and the copy, as the verifier's area
        // list does.
        list.startActivityForResult(
            Intent(list, VerificatorAreaPickerScreen::class.java).putExtra(MvRx.KEY_ARG, AreaPickerScreen.Args(2, copy)),
            RC_EDIT_AREA
        )
        val screen = startActivity(shadowOf(list).nextStartedActivity) as FragmentActivity
        assertTrue(screen.window.decorView.texts().containsAll(listOf("Usulan", "Perubahan")))

        val show = screen.supportFragmentManager.fragments.filterIsInstance<AreaShowScreen.Fragment>().single().requireView()
        val map = show.findViewById<MapView>(R.id.map).readyMap()
        val ring = original.polygon.map { it.toLatLng() }
        // The show tab draws the original's points once its style is ready.
        idleUntil { map.style != null && markers(show) == ring }
        assertEquals(ring + ring.first(), fillRing(show))
        assertEquals(app.getString(R.string.area_ha, original.getCalculatedArea()), show.findViewById<TextView>(R.id.textArea).text)
        // The camera centres on the mean of the three vertices: latitude (-6.1 - 6.1 - 6.11) / 3 =
        // -6.10333 and longitude (106.7 + 106.71 + 106.71) / 3 = 106.70667, within 1e-5.
        assertEquals(-6.10333, map.cameraPosition.target.latitude, 1e-5)
        assertEquals(106.70667, map.cameraPosition.target.longitude, 1e-5)
        // where the user takes the camera it stays, also when the map's style changes
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-6.3, 106.9), 12.0))
        val style = map.style
        show.findViewById<View>(R.id.buttonLayer).performClick()
        // The layer button swaps the style, so the test waits for a new style object.
        idleUntil { map.style != null && map.style !== style }
        assertEquals(LatLng(-6.3, 106.9), map.cameraPosition.target)
        // the other tab's picker holds the copy
        val pickerView = picker(screen).requireView()
        pickerView.findViewById<MapView>(R.id.map).readyMap()
        // The picker tab draws the copy's points, not the original's.
        idleUntil { markers(pickerView) == copy.polygon.map { it.toLatLng() } }

        val menu = screen.findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(menu.findItem(R.id.actionDelete).isVisible)
        menu.performIdentifierAction(R.id.actionDelete, 0)
        confirm()
        assertEquals(AreaPickerScreen.RESULT_DELETE, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent.getParcelableExtra<AreaPickerScreen.Args>(AreaPickerScreen.RESULT_KEY)!!
        // A delete returns RESULT_DELETE with the same index and no area.
        assertEquals(AreaPickerScreen.Args(2, null), result)
    }
}
