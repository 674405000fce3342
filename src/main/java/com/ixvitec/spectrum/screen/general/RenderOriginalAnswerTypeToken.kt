/*
 * Supplies Gson with the full List<RepeatedAnswer> type for parsing answer lists from JSON.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.google.gson.reflect.TypeToken

class RenderOriginalAnswerTypeToken : TypeToken<List<RepeatedAnswer>>()
