/*
 * Asynchronous Epoxy controller that hands model building to a lambda run with the controller as
 * receiver. By default it builds no models.
 */
package com.ixvitec.spectrum.core.integrator

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController

open class MvRxEpoxyController(
    val buildModelsCallback: EpoxyController.() -> Unit = {}
) : AsyncEpoxyController() {

    override fun buildModels() {
        buildModelsCallback()
    }
}
