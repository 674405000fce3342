package com.ixvitec.spectrum

import android.os.Looper
import com.ixvitec.spectrum.core.utils.Authenticator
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
