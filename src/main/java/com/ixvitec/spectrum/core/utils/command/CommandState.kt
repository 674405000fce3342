/*
 * Marks an MvRx state that carries a pending command of any type.
 */
package com.ixvitec.spectrum.core.utils.command

interface CommandState {
    val command: Any?
}
