package com.ixvitec.spectrum.extension

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.view.general.EmptyItemView
import com.ixvitec.spectrum.view.general.progressItemView
import java.util.Collections
import java.util.WeakHashMap

fun EpoxyController.addModel(id: String, model: EpoxyModel<*>) {
    model.id(id).addTo(this)
}

/**
 * A spinner row, shown while a list loads.
 */
fun EpoxyController.buildLoading() = progressItemView {
    id("loading")
    labelText(R.string.loading)
}

private val dividerCounts: MutableMap<EpoxyController, Int> = Collections.synchronizedMap(WeakHashMap())

/**
 * A full-width band [size] px high in [color]; dividers are numbered in the order one model build
 * adds them, so each keeps its own id from build to build.
 */
fun EpoxyController.buildDivider(size: Int, color: Int) {
    val index = dividerCounts[this] ?: 0.also { addInterceptor { dividerCounts[this] = 0 } }
    dividerCounts[this] = index + 1
    addModel("divider$index", EmptyItemView.Model(size, color))
}
