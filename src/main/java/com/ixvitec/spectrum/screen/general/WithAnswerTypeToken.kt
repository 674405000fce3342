/*
 * Keeps List<RepeatedAnswer> as a runtime type for Gson conversion.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.google.gson.reflect.TypeToken

class WithAnswerTypeToken : TypeToken<List<RepeatedAnswer>>()
