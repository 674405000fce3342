/*
 * Small helpers for error messages, line-break stripping, null-guarded transforms and formatting.
 * The @JvmName top-level twins expose the extensions to Java callers.
 */
package com.ixvitec.spectrum.extension

import com.ixvitec.spectrum.data.model.asErrorResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Uses the parsed error response's message first. Only when that is missing is the throwable
 * reported to Crashlytics. Then it falls back to its own message, and finally to a fixed text.
 */
fun Throwable.errorMessage() : String {
    val errorMessage = asErrorResponse()?.message
    if (errorMessage == null) {
        FirebaseCrashlytics.getInstance().recordException(this)
    }
    return errorMessage ?: message ?: "Terjadi Kesalahan Teknis"
}

@JvmName("errorMessageOf")
fun errorMessage(error: Throwable) = error.errorMessage()

fun String.clearString() = this.replace("\r", "").replace("\n", "")

@JvmName("clearStringOf")
fun clearString(text: String) = text.clearString()

// Returns the closure's result for a non-null value, falling back to the receiver
fun <V, T> V.notNull(value: T?, closure: T.() -> V?): V =
    value?.let(closure) ?: this

/**
 * String.format here uses the default locale.
 */
fun String.f(vararg args: Any?): String {
    return String.format(this, *args)
}

infix fun Date.format(simpleDateFormat: SimpleDateFormat): String {
    return simpleDateFormat.format(this)
}
