/*
 * Immutable set of checked ids where mutate returns a new copy; for example, mutate(5, true) on
 * {3} gives {3, 5}, and repeating it changes nothing.
 */
package com.ixvitec.spectrum.core.utils

typealias CheckModifier = (id: Long, status: Boolean) -> Unit

data class Checkable(
    val checkSet: Set<Long> = setOf()
) {

    fun isChecked(id: Long): Boolean = checkSet.contains(id)

    fun mutate(id: Long, status: Boolean) = copy(
        checkSet = if (status) checkSet + id else checkSet - id
    )

    fun count() = checkSet.size
}
