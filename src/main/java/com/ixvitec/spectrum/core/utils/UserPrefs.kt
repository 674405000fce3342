/*
 * Keeps login state, the current user and a last-sync marker in one private SharedPreferences
 * file. Each property reads or writes that file on every access, with no in-memory copy, and the
 * user is stored as Gson JSON.
 */
package com.ixvitec.spectrum.core.utils

import android.content.Context
import android.content.SharedPreferences

import com.ixvitec.spectrum.data.model.ResponseModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object UserPrefs {
    /**
     * Assigned only by init, so reading any property before init throws.
     */
    lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
    }

    var loggedIn: Boolean
    set(value) {
        prefs.edit().putBoolean("isLoggedIn", value).apply()
    }
    get() {
        return prefs.getBoolean("isLoggedIn", false)
    }

    val isLoggedIn: Boolean get() = loggedIn

    var user: ResponseModel.Login?
    set(value) {
        prefs.edit().putString("user", Gson().toJson(value)).apply()
    }
    get() {
        val user = prefs.getString("user", null)
        return user?.let {
            val type = object : TypeToken<ResponseModel.Login>() {}.type
            Gson().fromJson(user, type)
        }
    }

    var lastSync: String?
    set(value) {
        prefs.edit().putString("lastSync", value).apply()
    }
    get() {
        return prefs.getString("lastSync", null)
    }

    val isVerifikator: Boolean
    get() {
        // False when no user is stored, as well as when isVerifikator returns false.
        return user?.isVerifikator() == true
    }
}
