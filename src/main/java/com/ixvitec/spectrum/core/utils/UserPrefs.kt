package com.ixvitec.spectrum.core.utils

import android.content.Context
import android.content.SharedPreferences

import com.ixvitec.spectrum.data.model.ResponseModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object UserPrefs {
    /**
     * Must be set by init before any other member is used, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
    }

    fun setLoggedIn(value: Boolean) {
        prefs.edit().putBoolean("isLoggedIn", value).apply()
    }

    fun isLoggedIn(): Boolean {
        return prefs.getBoolean("isLoggedIn", false)
    }

    fun setUser(value: ResponseModel.Login?) {
        // A null user is stored as the JSON text "null", which getUser reads back as null.
        prefs.edit().putString("user", Gson().toJson(value)).apply()
    }

    fun getUser(): ResponseModel.Login? {
        val user = prefs.getString("user", null)
        return user?.let {
            val type = object : TypeToken<ResponseModel.Login>() {}.type
            Gson().fromJson(user, type)
        }
    }

    fun setLastSync(value: String?) {
        prefs.edit().putString("lastSync", value).apply()
    }

    fun getLastSync(): String? {
        return prefs.getString("lastSync", null)
    }

    fun isVerifikator(): Boolean {
        return getUser()?.isVerifikator() == true
    }
}
