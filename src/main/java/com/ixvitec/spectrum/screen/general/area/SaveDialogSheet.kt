/*
 * Names an area in a bottom sheet and hands the named area back to the activity that opened the
 * picker. The sheet keeps only the typed name in its own state. It reads the area, index and
 * coordinate from the picker's view model, which it shares with the host activity. When the view
 * is created, the name is filled from the picker's current area. The save button then combines
 * both states into a result and closes the activity.
 */
package com.ixvitec.spectrum.screen.general.area

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.existingViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.EditItemView
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.editItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView

class SaveDialogSheet {
    /**
     * The name starts empty and is overwritten from the picker state once the view exists.
     */
    data class State(val name: String = "") : MvRxState
    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        fun setName(name: String) = setState { copy(name = name) }
    }

    class Fragment : BaseSheetFragment() {
        val viewModel: Actions by fragmentViewModel()
        /**
         * The picker's view model is looked up in the host activity rather than created here, so
         * it must already exist when this sheet is shown.
         */
        val areaViewModel: AreaPickerScreen.Actions by existingViewModel()
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // This runs on each view creation, so the field starts with the selected area's name,
            // or empty when no area is selected.
            withState(areaViewModel) { state ->
                viewModel.setName(state.area?.name ?: "")
            }
        }

        /**
         * The models are rebuilt whenever this sheet's state changes, so the edit field's default
         * text follows the stored name.
         */
        override fun epoxyController() = simpleController(viewModel) { state ->
            sheetHeaderItemView {
                id("header")
                state(SheetHeaderItemView.State().apply {
                    textDisplay = getString(R.string.save)
                    textSizeSp = 20
                    closeClickListener.value = { dismiss() }
                })
            }

            editItemView {
                id("edit")
                state(EditItemView.State().apply {
                    defaultText.value = state.name
                    label = getString(R.string.add_name)
                    // Each keystroke writes to this sheet's state, and saveArea reads the name
                    // from there.
                    textChange.value = { text: CharSequence -> viewModel.setName(text.toString()) }
                })
                padding(Frame(16))
            }

            addModel(
                "button",
                ButtonItemView.Model(
                    getString(R.string.save),
                    keyValue { _: View -> saveArea() },
                    layout = layout {
                        // 16dp converted to pixels
                        padding = Frame(
                            Math.round(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    16f,
                                    BaseApp.context.resources.displayMetrics
                                )
                            )
                        )
                    }
                )
            )
        }

        // Returns the named area to the calling activity and closes it
        fun saveArea() {
            // Both states are read at click time. With no selected area, dbId falls back to 0 and
            // editOfDbId to -1. The index and coordinate are passed on from the picker state
            // unchanged.
            withState(areaViewModel, viewModel) { areaState, dialogState ->
                val intent = Intent()
                intent.putExtra(
                    AreaPickerScreen.RESULT_KEY,
                    AreaPickerScreen.Args(areaState.index,
                        Area(areaState.area?.dbId ?: 0,
                            dialogState.name,
                            areaState.coordinate,
                            areaState.area?.editOfDbId ?: -1
                        ))
                )
                // When the fragment has no activity, both the result and the finish call are
                // skipped.
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }
}
