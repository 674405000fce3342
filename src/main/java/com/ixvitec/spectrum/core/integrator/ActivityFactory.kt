/*
 * Shared app-wide factory; base() makes a separate factory hosting fragments in another activity.
 */
package com.ixvitec.spectrum.core.integrator

import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass

object ActivityFactory: BaseActivityFactory() {
    fun base(activity: KClass<out AppCompatActivity>) = BaseActivityFactory().apply { baseActivity = activity }
}
