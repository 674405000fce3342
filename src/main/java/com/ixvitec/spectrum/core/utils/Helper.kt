/*
 * Text and coroutine helpers. createTextWatcher forwards only finished edits, and retryIO reruns a
 * suspending block with growing delays after an IOException; retryAwait uses it to await Retrofit
 * calls.
 */
package com.ixvitec.spectrum.core.utils

import android.text.Editable
import android.text.TextWatcher
import java.io.IOException
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.await

fun createTextWatcher(afterChange: (cs: CharSequence) -> Unit) = object : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {
        afterChange(s)
    }
}


suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100, // 0.1 second
    maxDelay: Long = 1000,    // 1 second
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // Only the first times - 1 attempts catch IOException. With the defaults the delays are 100
    // then 200 ms, and any error from the third try propagates. A times of 1 or less means a
    // single attempt.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
    }
    return block() // last attempt
}

suspend fun <T : Any> Call<T>.retryAwait(retryCount: Int = 3): T {
   return retryIO(retryCount) {
        val attempt: Call<T> = this.clone() // a Call runs once; each attempt takes a fresh copy
        attempt.await()
    }
}

suspend fun <T : Any> retryAwait(call: Call<T>): T = call.retryAwait()
