/*
 * Kotlin builder helpers: each one creates a generated Epoxy model, applies the caller's
 * initializer block to it, and adds the model to the receiving controller.
 */
package com.ixvitec.spectrum.view.specific

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.areaItemView(modelInitializer: AreaItemViewModelBuilder.() -> Unit) {
    AreaItemViewModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.photoItemView(modelInitializer: PhotoItemViewModelBuilder.() -> Unit) {
    PhotoItemViewModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.subKegiatanItemView(modelInitializer: SubKegiatanItemViewModelBuilder.() -> Unit) {
    SubKegiatanItemViewModel_().apply(modelInitializer).addTo(this)
}
