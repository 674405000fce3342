/*
 * Reified JSON helpers; the anonymous TypeToken keeps full generic types such as List<Item>, which
 * a plain Class would lose.
 */
package com.ixvitec.spectrum.core.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> String.fromJson(): T = object: TypeToken<T>(){}.type.let {
    Gson().fromJson<T>(this, it)
}


inline fun <reified T> T.toJson(): String = object: TypeToken<T>(){}.type.let {
    Gson().toJson(this, it)
}
