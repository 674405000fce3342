package com.ixvitec.spectrum.core.utils

class KeyValue<X>(
    var value: X,
    private var key: String = ""
) {

    override fun hashCode(): Int {
        return if (value == null) -1
        else key.hashCode()
    }

    fun setValue(key: String = this.key, value: X) {
        this.key = key
        this.value = value
    }

    /**
     * The key and whether a value is set are compared, as in hashCode, so instances with different
     * values but the same key are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KeyValue<*>

        return key == other.key && (value == null) == (other.value == null)
    }

    operator fun invoke() = this.value
}

/**
 * The key stays empty, so all instances built here compare equal.
 */
fun <X> keyValue(value: X): KeyValue<X> {
    return KeyValue(value, "")
}

fun <X> keyValue(key:String = "", value: X): KeyValue<X> {
    return KeyValue(value, key)
}
