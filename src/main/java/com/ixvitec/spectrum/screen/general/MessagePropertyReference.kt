/*
 * Reflective reference to the survey state's nullable message property.
 */
package com.ixvitec.spectrum.screen.general

import kotlin.reflect.KProperty1

internal val MessagePropertyReference: KProperty1<SurveyScreen.State, String?> = SurveyScreen.State::message
