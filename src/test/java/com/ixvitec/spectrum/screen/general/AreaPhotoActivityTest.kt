/*
 * Robolectric tests drive the activity that lists a sub-activity's areas and photos in a view
 * pager, then check what the database holds after saving. Each test logs in, stores a sub-activity
 * with storeSubKegiatan, seeds rows off the main thread, opens the screen, and waits with
 * idleUntil until the pages show those rows. The pickers themselves never run: answer plays back
 * the result a started picker would return, so the list reacts as it would to a real return. save
 * walks the finish step and its confirmation, and requires the activity to finish with RESULT_OK
 * before any database check runs.
 */
package com.ixvitec.spectrum.screen.general

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvitec.spectrum.clickText
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.data.model.Position
import com.ixvitec.spectrum.findView
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.offMain
import com.ixvitec.spectrum.screen.general.area.AreaPickerScreen
import com.ixvitec.spectrum.screen.general.area.VerificatorAreaPickerScreen
import com.ixvitec.spectrum.screen.general.photo.PhotoPickerScreen
import com.ixvitec.spectrum.screen.verifikator.AreaListScreen
import com.ixvitec.spectrum.screen.verifikator.PhotoListScreen
import com.ixvitec.spectrum.startActivity
import com.ixvitec.spectrum.storeSubKegiatan
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// tall enough for every row of the screens
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class AreaPhotoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks SpectrumDatabase.getInstance() again instead of keeping one
     * instance in a field.
     */
    private val db get() = SpectrumDatabase.getInstance()

    /**
     * Builds a four-cornered square with sides of size; a size of 0.01 shows as 123.64 Ha, and
     * 0.02 shows as 494.57 Ha, about four times as much, because the area grows with the square of
     * the side.
     */
    private fun square(name: String, size: Double) = Area(
        name = name, polygon = listOf(Position(0.0, 0.0), Position(0.0, size), Position(size, size), Position(size, 0.0))
    )

    /**
     * The sub-activity travels as the "mvrx:arg" extra, from which the screen reads its argument.
     */
    private fun open(sub: Entities.SubKegiatan) =
        startActivity(Intent(app, AreaPhotoActivity::class.java).putExtra("mvrx:arg", sub))

    /** The texts of each page of the activity's view pager, in tab order. */
    private fun pages(fragments: List<Fragment>) =
        fragments.filter { it.tag?.startsWith("android:switcher") == true }.sortedBy { it.tag }.map { visibleTexts(it.requireView()) }

    /**
     * The activity holds a single fragment whose child fragment manager holds the pager pages;
     * pages keeps only fragments tagged "android:switcher..." and sorts them by tag, which puts
     * them in tab order.
     */
    private fun tabPages(activity: Activity) =
        pages((activity as FragmentActivity).supportFragmentManager.fragments.single().childFragmentManager.fragments)

    /** The picker the list started answers, as Android hands it back; returns the started intent. */
    private fun answer(activity: Activity, resultCode: Int, key: String, args: Parcelable): Intent {
        // Takes the last start-for-result off Robolectric's queue, so each call consumes one
        // pending start and fails if the click started nothing.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // Delivers the result to the caller as Android would, matching the started intent's
        // request code, with args under key in the result intent.
        shadowOf(activity).receiveResult(started, resultCode, Intent().putExtra(key, args))
        // Idles the main looper so the list's handling of the result has run before the caller
        // reads the pages.
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent is returned so a test can check which picker class was launched.
        return started
    }

    /** The finish step's Save, confirmed. */
    private fun save(activity: Activity) {
        val root = activity.window.decorView
        // The step tab label has two spaces, exactly as the screen renders it.
        clickText(root, "2  Selesai")
        clickText(root, "Simpan")
        // The confirmation sheet must be the single child of the activity's single fragment at
        // this point; single() fails if it has not appeared yet.
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        clickText(sheet.requireView(), "Ya")
        // Saving finishes asynchronously, so the test waits for the activity to finish before
        // reading its result code.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun listsAddDeleteAndSave() {
        logIn("pengusul", "pengusul123")
        val sub = storeSubKegiatan()
        offMain {
            // Two squares for the same sub-activity: Sawah with sides of 0.01 and Kebun with sides
            // of 0.02.
            db.areaDao().insertAll(listOf(square("Sawah", 0.01).toEntities(sub.id), square("Kebun", 0.02).toEntities(sub.id)))
            db.photoDao().insert(Photo(name = "Depan").toEntity(sub.id))
        }
        val activity = open(sub)
        val root = activity.window.decorView
        // Waits until both pager pages exist and the photo page shows Depan, because the pages
        // load asynchronously.
        idleUntil { tabPages(activity).size == 2 && "Depan" in tabPages(activity)[1] }
        assertTrue(visibleTexts(root).containsAll(listOf("1  Data", "Area", "Foto")))
        // Each area row is its name followed by its hectares, and the page ends with the add row.
        assertEquals(listOf("Sawah", "123.64 Ha", "Kebun", "494.57 Ha", "Tambah Area"), tabPages(activity)[0])

        // the area picker deletes Sawah; the photo picker adds a photo
        clickText(root, "Sawah")
        // RESULT_DELETE with index 0 and no area is the picker's answer for deleting the first
        // row, Sawah.
        answer(activity, AreaPickerScreen.RESULT_DELETE, "map_result", AreaPickerScreen.Args(0, null))
        val addPhoto = findView(root) { it is Button && it.text == "Tambah Foto" }!!
        // With one photo stored, adding another is still allowed.
        assertTrue(addPhoto.isEnabled)
        addPhoto.performClick()
        // An index of -1 marks the photo as new rather than as a replacement for an existing row.
        answer(activity, Activity.RESULT_OK, "result", PhotoPickerScreen.Args(-1, Photo(name = "Belakang", lat = -6.2, lng = 106.8, accuracy = 5f)))
        idleUntil { "Belakang" in tabPages(activity)[1] }
        // Sawah is gone from the first page, and Belakang is appended after Depan on the second.
        assertEquals(listOf(listOf("Kebun", "494.57 Ha", "Tambah Area"), listOf("Depan", "Belakang", "Tambah Foto")), tabPages(activity))
        // two photos stand: no more can be added
        assertFalse(addPhoto.isEnabled)

        save(activity)
        offMain {
            // Rows flagged deleted are filtered out, so this check holds whether the deletion
            // removed Sawah's row or only flagged it.
            assertEquals(listOf("Kebun"), db.areaDao().getBySubKegiatanAndRole(sub.id, true).filter { !it.deleted }.map { it.name })
            assertEquals(listOf("Depan", "Belakang"), db.photoDao().getBySubKegiatanAndRole(sub.id, true).map { it.name })
            // Saving from this screen leaves the sub-activity marked as a draft; blockingFirst
            // takes the first emitted row.
            assertTrue(db.subKegiatanDao().getById(sub.id).blockingFirst().draft)
        }
    }

    @Test
    fun verifierEditKeepsTheOriginalFlaggedAndAddsTheCopy() {
        logIn("verifikator", "verifikator123")
        val sub = storeSubKegiatan()
        offMain { db.areaDao().insert(square("Sawah", 0.01).toEntities(sub.id)) }
        val activity = open(sub)
        val root = activity.window.decorView
        idleUntil { "Sawah" in visibleTexts(root) }

        clickText(root, "Sawah")
        // peek reads the pending start without consuming it, so answer can still take it; the
        // original area's dbId comes from the Args the list sent.
        val original = shadowOf(activity).peekNextStartedActivityForResult().intent
            .getParcelableExtra<AreaPickerScreen.Args>("mvrx:arg")!!.area!!
        // Returning a new square that carries the original's dbId makes the result an edit of that
        // area.
        val started = answer(activity, Activity.RESULT_OK, "map_result", AreaPickerScreen.Args(0, square("Sawah baru", 0.02).copy(dbId = original.dbId)))
        // For the verifier, the row starts VerificatorAreaPickerScreen.
        assertEquals(VerificatorAreaPickerScreen::class.java.name, started.component!!.className)
        // The edited row shows its new name with the "  ( Diubah )" suffix and replaces the
        // original row on the page.
        idleUntil { "Sawah baru  ( Diubah )" in tabPages(activity)[0] }
        assertFalse("Sawah" in tabPages(activity)[0])

        save(activity)
        val stored = offMain { db.areaDao().getBySubKegiatanOnly(sub.id).blockingFirst() }
            .map { listOf(it.name, it.deleted, it.updated, it.editOfId) }
        // After saving, the original stays stored, flagged deleted and updated, with editOfId -1;
        // the copy is a separate row whose editOfId is the original's dbId.
        assertEquals(listOf(listOf("Sawah", true, true, -1), listOf("Sawah baru", false, false, original.dbId)), stored)
    }

    @Test
    fun verifierLockedListsShowBothSides() {
        logIn("verifikator", "verifikator123")
        val sub = storeSubKegiatan(locked = true)
        offMain {
            // Area V and Foto V have isPengusul cleared, which places them on the second tab; the
            // P rows keep the default.
            db.areaDao().insertAll(listOf(square("Area P", 0.01).toEntities(sub.id), square("Area V", 0.01).toEntities(sub.id).apply { isPengusul = false }))
            db.photoDao().insertAll(listOf(Photo(name = "Foto P").toEntity(sub.id), Photo(name = "Foto V").toEntity(sub.id).apply { isPengusul = false }))
        }
        val areas = startActivity(Intent(app, AreaListScreen::class.java).putExtra("mvrx:arg", AreaListScreen.Args(sub.id)))
        val photos = startActivity(Intent(app, PhotoListScreen::class.java).putExtra("mvrx:arg", PhotoListScreen.Args(sub.id)))
        // In these list screens the pager pages sit directly in the activity's fragment manager,
        // not under a wrapping fragment.
        fun pagesOf(activity: Activity) = pages((activity as FragmentActivity).supportFragmentManager.fragments)
        // Waits until every page on both screens shows text, since each page loads on its own.
        idleUntil { pagesOf(areas).all { it.isNotEmpty() } && pagesOf(photos).all { it.isNotEmpty() } }
        assertTrue(visibleTexts(areas.window.decorView).containsAll(listOf("Pengusul", "Verifikator")))
        assertEquals(listOf(listOf("Area P", "123.64 Ha"), listOf("Area V", "123.64 Ha")), pagesOf(areas))
        assertEquals(listOf(listOf("Foto P"), listOf("Foto V")), pagesOf(photos))
    }
}
