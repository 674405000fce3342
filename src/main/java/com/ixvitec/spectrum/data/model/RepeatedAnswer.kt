/*
 * Holds a chosen option string together with a value that may be null.
 */
package com.ixvitec.spectrum.data.model

data class RepeatedAnswer(val choice: String, val value: String?)
