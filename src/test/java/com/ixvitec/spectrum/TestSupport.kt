package com.ixvitec.spectrum

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import com.ixvitec.spectrum.core.utils.Authenticator
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.model.ResponseModel
import kotlinx.coroutines.runBlocking
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import server.SpectrumServer

/**
 * Starts the server replacement (stubs/server, data from stubs/server/data.json) once per JVM on a
 * free port and points the app at it (the property must be set before the app first creates its
 * service, which StartServerListener ensures for every test run). Seeded users: pengusul /
 * pengusul123 (proposer, id 11), pengusul2 / pengusul456 (proposer, id 12), verifikator /
 * verifikator123 (verifier, id 21).
 */
fun startServer(): String = System.getProperty("spectrum.server.url")
    ?: "http://localhost:${SpectrumServer.start()}/".also { System.setProperty("spectrum.server.url", it) }

/**
 * Named in the pom as surefire's listener, so the server runs before any test starts.
 */
class StartServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        startServer()
    }
}

/**
 * Logs in through Authenticator against the server replacement (started if needed), so UserPrefs
 * holds the user and its token.
 */
fun logIn(username: String, password: String): ResponseModel.Login {
    startServer()
    return runBlocking { Authenticator.login(username, password) }.data
}

/**
 * Runs block on a background thread and returns its result (Room refuses the main thread).
 */
fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().let { executor ->
    try {
        executor.submit(Callable(block)).get()
    } finally {
        executor.shutdown()
    }
}

/**
 * The app's database, emptied: it is one instance for the whole JVM, so rows of earlier tests
 * would stay.
 */
fun emptyDatabase(): SpectrumDatabase = SpectrumDatabase.getInstance().also { offMain { it.clearAllTables() } }

/**
 * Idles the main looper until condition holds (answers arrive on other threads), at most
 * timeoutMs.
 */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A finger's tap (down, then up at the same point) at (x, y) of the view. */
fun View.tapAt(x: Float, y: Float) {
    dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** The map of the MapView stand-in, once ready. */
fun MapView.readyMap(): MapboxMap {
    var map: MapboxMap? = null
    getMapAsync { map = it }
    idleUntil { map != null }
    return map!!
}

/** Texts of the TextViews shown under root (alerts included). */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * Creates the app's FirebaseInitProvider, as the manifest declares it, as Android does when the
 * app's process starts (Robolectric creates no provider then): it sets Firebase up from the app's
 * resources, which error reporting (FirebaseCrashlytics) needs.
 */
fun startFirebase() {
    val app = RuntimeEnvironment.getApplication()
    val info = app.packageManager.resolveContentProvider("${app.packageName}.firebaseinitprovider", 0)!!
    Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create(info)
}

/**
 * Starts the app as Android does, Firebase's provider, then its launcher activity, and returns the
 * activity then on screen (see [startActivity]).
 */
fun launchApp(): Activity = RuntimeEnvironment.getApplication().let {
    startFirebase()
    startActivity(it.packageManager.getLaunchIntentForPackage(it.packageName)!!)
}

/**
 * Starts the activity the intent names; when it finishes at once after starting another, follows
 * that one, as Android would. Returns the activity left on screen.
 */
fun startActivity(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    val activity = controller.setup().get().also { controllers[it] = controller }
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return if (activity.isFinishing && next != null) startActivity(next) else activity
}

private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

/**
 * Turns the screen of an activity that [startActivity] started: Android recreates it, handing on
 * its saved state and the objects it keeps across a configuration change. Returns the new activity.
 */
fun Activity.rotate(): Activity = controllers.remove(this)!!.let { controller ->
    controller.recreate()
    shadowOf(Looper.getMainLooper()).idle()
    controller.get().also { controllers[it] = controller }
}

/**
 * Waits until activity finishes and returns the activity it handed on to (started before or while
 * finishing).
 */
fun handOn(activity: Activity): Activity {
    idleUntil { activity.isFinishing }
    return startActivity(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!)
}

/**
 * The texts a user sees under view: shown text views' texts (hints of empty ones), in layout
 * order.
 */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.takeIf { it.isNotEmpty() } ?: view.hint).map { it.toString() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Clicks the shown view under root whose text is text, or its nearest parent that listens for
 * clicks (list rows listen on their container).
 */
fun clickText(root: View, text: String) {
    var view: View = checkNotNull(findView(root) { it is TextView && it.text.toString() == text }) { "no view shows \"$text\"" }
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The first shown view under root, in layout order, that matches.
 */
fun findView(root: View, matches: (View) -> Boolean): View? = when {
    !root.isShown -> null
    matches(root) -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findView(root.getChildAt(it), matches) }.firstOrNull()
    else -> null
}

/** Stores an activity (idAksi 1) with one sub-activity of survey type 5 and returns it as stored. */
fun storeSubKegiatan(locked: Boolean = false, intro: String = ""): Entities.SubKegiatan = emptyDatabase().let { db ->
    offMain {
        db.kegiatanDao().insertAll(listOf(Entities.Kegiatan(
            1, "1", "", "", "12 bulan", true, false, "Adaptasi", "", "", "Kegiatan 1", "", "", "", "",
            "", "", "2024-12-31", "2024-01-01", null, null, "", "", null, "", ""
        )))
        db.subKegiatanDao().insert(Entities.SubKegiatan(0, 1, 1, 5, "", "", "", "Sub 1", "{}", intro, 1, false, locked))
        db.subKegiatanDao().getByIdAksi(1).single()
    }
}

/**
 * Opens fragment T with args in FragmentContainerActivity, as the app's screens open one another
 * (ActivityFactory); returns the activity on screen.
 */
inline fun <reified T : Fragment> openScreen(args: Parcelable?): Activity =
    Robolectric.buildActivity(Activity::class.java).setup().get().let { host ->
        ActivityFactory.create<T>().start(host, args)
        startActivity(shadowOf(host).nextStartedActivity)
    }

/** The view and every view under it. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/** Waits until the activity's window (alerts included) shows text, then returns the view showing it. */
fun Activity.viewWithText(text: String): TextView {
    idleUntil { text in window.decorView.texts() }
    return window.decorView.allViews().filterIsInstance<TextView>().first { it.text.toString() == text }
}

/** The answers stored for the sub-activity. */
fun storedAnswers(sub: Entities.SubKegiatan): List<Entities.Answer> =
    offMain { SpectrumDatabase.getInstance().answerDao().allBySubkegiatan(sub.id).blockingFirst() }

/**
 * The survey's Next, then waits for the save it starts in the background: the path is stored anew
 * (new ids), lastQuestion's answer last. Saves started at once one after another could overtake each other.
 */
fun Activity.nextSaved(sub: Entities.SubKegiatan, lastQuestion: Int) {
    val before = storedAnswers(sub).maxOfOrNull { it.id } ?: 0
    viewWithText("Selanjutnya").performClick()
    idleUntil { storedAnswers(sub).any { it.questionId == lastQuestion && it.id > before } }
}
