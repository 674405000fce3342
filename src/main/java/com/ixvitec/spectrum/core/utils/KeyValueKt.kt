package com.ixvitec.spectrum.core.utils

/**
 * The key stays empty, so all instances built here compare equal.
 */
fun <X> keyValue(value: X): KeyValue<X> {
    return KeyValue(value, "")
}

fun <X> keyValue(key:String = "", value: X): KeyValue<X> {
    return KeyValue(value, key)
}
