/*
 * Pairs a match string with a go_to integer and holds no logic.
 */
package com.ixvitec.spectrum.data.model

data class Matcher(val match: String, val go_to: Int)
