package com.ixvitec.spectrum.data.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.HttpException

fun Throwable.asErrorResponse(): ErrorResponse? {
    if (this is HttpException) {
        // A 500 is reported to Crashlytics and gets a fixed message instead of having its body
        // parsed.
        if (this.code() == 500) {
            FirebaseCrashlytics.getInstance().recordException(this)
            return ErrorResponse(500, "Maaf, Terjadi kesalahan server")
        }
        val errBody = this.response()?.errorBody()?.string()
        if (errBody != null) {
            val type = object : TypeToken<ErrorResponse>() {}.type
            val errResponse: ErrorResponse? = Gson().fromJson(errBody, type)
            return errResponse
        }
    }
    // Non-HTTP failures and bodiless errors yield null.
    return null
}
