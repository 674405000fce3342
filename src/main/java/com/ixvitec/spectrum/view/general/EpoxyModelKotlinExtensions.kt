/*
 * Adds one extension per Epoxy model type so a controller can declare each row with a builder
 * lambda. Each function creates a new generated model, runs the lambda on it to set its
 * properties, and then adds it to the receiving controller. Rows appear in the order these calls
 * are made.
 */
package com.ixvitec.spectrum.view.general

import com.airbnb.epoxy.EpoxyController

/**
 * The lambda finishes before addTo runs, so every property it sets, including the model id, is in
 * place when the controller gets the model.
 */
fun EpoxyController.cardProgressItemView(modelInitializer: CardProgressItemViewModelBuilder.() -> Unit) {
  CardProgressItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.checkboxItemView(modelInitializer: CheckboxItemViewModelBuilder.() -> Unit) {
  CheckboxItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.editItemView(modelInitializer: EditItemViewModelBuilder.() -> Unit) {
  EditItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.headerItemView(modelInitializer: HeaderItemViewModelBuilder.() -> Unit) {
  HeaderItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.progressItemView(modelInitializer: ProgressItemViewModelBuilder.() -> Unit) {
  ProgressItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.radioGroupItemView(modelInitializer: RadioGroupItemViewModelBuilder.() -> Unit) {
  RadioGroupItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.sheetHeaderItemView(modelInitializer: SheetHeaderItemViewModelBuilder.() -> Unit) {
  SheetHeaderItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.simpleItemView(modelInitializer: SimpleItemViewModelBuilder.() -> Unit) {
  SimpleItemViewModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.textViewItemView(modelInitializer: TextViewItemViewModelBuilder.() -> Unit) {
  TextViewItemViewModel_().apply(modelInitializer).addTo(this)
}
