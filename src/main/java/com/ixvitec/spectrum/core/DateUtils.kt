/*
 * Creates default-locale date formatters, including a shared one for file-name timestamps.
 */
package com.ixvitec.spectrum.core

import java.text.SimpleDateFormat
import java.util.Locale

val fileNameDate = simpleDateFormat("yyyyMMdd_HHmmss")

fun simpleDateFormat(format: String) = SimpleDateFormat(format, Locale.getDefault())
