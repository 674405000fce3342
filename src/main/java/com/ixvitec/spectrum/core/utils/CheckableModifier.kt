/*
 * Interface for reporting check changes; create turns a plain CheckModifier lambda into it by
 * forwarding each updateCheckable call.
 */
package com.ixvitec.spectrum.core.utils

interface CheckableModifier {
    fun updateCheckable(id: Long, status: Boolean)

    companion object {
        fun create(callback: CheckModifier): CheckableModifier = object : CheckableModifier {
            override fun updateCheckable(id: Long, status: Boolean) {
                callback(id, status)
            }
        }
    }
}
