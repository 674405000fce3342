/*
 * Robolectric tests of the photo picker screens, run in a tall window so every row lays out. The
 * first test logs in as proposer, feeds GPS fixes through the shadow LocationManager and registers
 * a camera app. It then drives capture, a rotation, naming and saving, and reads the parcelled
 * Args from the result intent. The second test stores a photo row for a verifier and opens an edit
 * copy that refers to it. It then checks that the stored photo's fields show and that the photo
 * opens full screen.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.airbnb.mvrx.withState
import com.github.chrisbanes.photoview.PhotoView
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.findView
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.rotate
import com.ixvitec.spectrum.startActivity
import com.ixvitec.spectrum.storeSubKegiatan
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// tall enough for every row of the screens
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PhotoPickerScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Feeds one GPS fix through the shadow LocationManager. The screen shows the fix's latitude,
     * longitude and accuracy, which the checks below read back.
     */
    private fun feedLocation(lat: Double, lng: Double, accuracy: Float) =
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).also {
                it.latitude = lat; it.longitude = lng; it.accuracy = accuracy; it.time = System.currentTimeMillis()
            })

    @Test
    fun takePhotoWithLocationNameAndSave() {
        logIn("pengusul", "pengusul123")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        feedLocation(-6.2, 106.8, 12f)
        // a camera app is installed
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" }
        })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Started for a result with request code 5 from a plain host. The intent that the host
        // records is then used to build the picker itself.
        ActivityFactory.create<PhotoPickerScreen.Fragment>().start(host, PhotoPickerScreen.Args(), requestCode = 5)
        var picker = startActivity(shadowOf(host).nextStartedActivity) as FragmentActivity
        var root = picker.window.decorView
        idleUntil { "Lat: -6.2 Lng: 106.8" in visibleTexts(root) }
        assertTrue("Accuracy: 12.0 Meter" in visibleTexts(root))
        // no photo yet: save is refused
        assertFalse(findView(root) { it is android.widget.Button && it.text == "Simpan" }!!.isEnabled)

        clickText(root, "Ganti Foto")
        // The sheet is the only child of the screen's fragment, so single() fails if any other
        // child fragment is present.
        val sheet = picker.supportFragmentManager.fragments[0].childFragmentManager.fragments.single() as PickImageSheet
        clickText(sheet.requireView(), "Kamera")
        val request = shadowOf(picker).nextStartedActivityForResult
        val camera = request.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera intent names the output Uri. The test writes a 64x48 JPEG there, standing in
        // for the camera app.
        val target = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(target)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // the screen turns while the camera app is open
        picker = picker.rotate() as FragmentActivity
        root = picker.window.decorView
        // Delivered with no data intent, because the image was already written to the EXTRA_OUTPUT
        // Uri.
        shadowOf(picker).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // only the compressed copy stays in the pictures folder
        val pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.map { it.name }
        // The raw capture's file name must not stay listed next to the one compressed file.
        assertEquals(1, pictures.count { it.endsWith("_compressed.jpg") })
        assertFalse(target.lastPathSegment in pictures)

        // A second fix, more accurate at 4 metres, replaces the first before saving, and the
        // result must carry it.
        feedLocation(-6.25, 106.85, 4f)
        idleUntil { "Accuracy: 4.0 Meter" in visibleTexts(root) }
        (findView(root) { it is EditText } as EditText).setText("Sawah")
        // the typed name reaches the screen's state (set off the main thread) before the tap
        val screen = picker.supportFragmentManager.fragments[0] as PhotoPickerScreen.Fragment
        idleUntil { withState(screen.viewModel) { it.currentPhoto.name } == "Sawah" }
        clickText(root, "Simpan")

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent.getParcelableExtra<PhotoPickerScreen.Args>("result")!!
        val photo = result.photo!!
        // Index -1 comes with the default Args. The photo carries the typed name and the second
        // fix, not the first.
        assertEquals(listOf(-1, "Sawah", -6.25, 106.85, 4f), listOf(result.index, photo.name, photo.lat, photo.lng, photo.accuracy))
        // The saved local Uri must open and decode as an image.
        assertNotNull(app.contentResolver.openInputStream(photo.localLocation!!)!!.use { BitmapFactory.decodeStream(it) })
    }

    @Test
    fun verifierSeesTheOriginalOfAnEditCopyAndOpensItFullScreen() {
        logIn("verifikator", "verifikator123")
        // Writes an 8x8 JPEG for the stored photo row to point at.
        val file = File(app.filesDir, "asli.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val sub = storeSubKegiatan()
        // Inserted off the main thread with database id 7, which the edit copy names in
        // editOfDbId. Its location is what the screen must show.
        offMain {
            PengusulRepository.photoDao.insert(Entities.Photo(7, sub.id, "Asli", Uri.fromFile(file).toString(), null, -6.1, 106.7, 3f, true, true))
        }
        // the verifier's list opens an edit copy of photo 7 as BasePhotoListFragment does
        val copy = Photo(name = "Baru", lat = -6.3, lng = 106.9, accuracy = 8f, editOfDbId = 7)
        // The verifier screen is started directly, with Args holding index 1 and the copy under
        // the mvrx:arg extra.
        val screen = startActivity(Intent(app, VerificatorPhotoPickerScreen::class.java)
            .putExtra("mvrx:arg", PhotoPickerScreen.Args(1, copy)))
        val root = screen.window.decorView
        idleUntil { "Nama: Asli" in visibleTexts(root) }
        // The message argument prints every visible text if the check fails.
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).containsAll(listOf("Usulan", "Perubahan", "Lat: -6.1 Lng: 106.7", "Accuracy: 3.0 Meter")))

        // Tapping the original's name opens a full-screen viewer, whose PhotoView must get a
        // drawable from the stored file.
        clickText(root, "Asli")
        val full = startActivity(shadowOf(screen).nextStartedActivity)
        val photoView = findView(full.window.decorView) { it is PhotoView } as PhotoView
        idleUntil { photoView.drawable != null }
    }
}
