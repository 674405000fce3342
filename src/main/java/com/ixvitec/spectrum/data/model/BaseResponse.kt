/*
 * Generic envelope pairing a status code and message with a payload of type T.
 */
package com.ixvitec.spectrum.data.model

data class BaseResponse<T>(
    val status: Int,
    val message: String,
    val data: T,
)
