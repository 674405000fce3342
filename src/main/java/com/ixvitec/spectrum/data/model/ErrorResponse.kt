/*
 * Carries only a status code and message, with no data payload.
 */
package com.ixvitec.spectrum.data.model

data class ErrorResponse(val status: Int, val message: String)
