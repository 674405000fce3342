package com.ixvitec.spectrum.extension

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

fun EpoxyController.addModel(id: String, model: EpoxyModel<*>) {
    model.id(id).addTo(this)
}
