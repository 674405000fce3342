package com.ixvitec.spectrum

import android.os.Looper
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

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
