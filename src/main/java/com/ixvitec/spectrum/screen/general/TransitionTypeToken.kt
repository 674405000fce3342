/*
 * Captures the generic type List<Matcher> so Gson keeps it at runtime.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.data.model.Matcher
import com.google.gson.reflect.TypeToken

class TransitionTypeToken : TypeToken<List<Matcher>>()
