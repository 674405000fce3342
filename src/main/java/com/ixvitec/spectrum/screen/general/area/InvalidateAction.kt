/*
 * Redraws the area picker's controls from one state snapshot. It binds each button and chip click
 * to a view-model call or a fragment method, sets the mode chip label and the add button's look
 * from the picker mode and the tracking or add flag, shows the area in hectares, and toggles the
 * tracking chip. Every view is reached through fragment.view!!, so it must run only while the
 * fragment's view exists, or it throws. setOnClickListener replaces any earlier listener, so
 * repeated calls do not stack handlers.
 */
package com.ixvitec.spectrum.screen.general.area

import android.view.View
import android.widget.TextView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.computeAreaHa
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.resString
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton

class InvalidateAction(private val fragment: AreaPickerScreen.Fragment) :
    (AreaPickerScreen.State) -> Unit {
    override fun invoke(state: AreaPickerScreen.State) {

        // Listeners are set again on every state change; each one only forwards to the view model,
        // which decides what the click does.
        fragment.view!!.findViewById<FloatingActionButton>(R.id.btnAdd).setOnClickListener {
            fragment.viewModel.onAddButtonAction()
        }

        fragment.view!!.findViewById<FloatingActionButton>(R.id.btnClear).setOnClickListener {
            fragment.viewModel.onClearAction()
        }

        fragment.view!!.findViewById<FloatingActionButton>(R.id.btnUndo).setOnClickListener {
            fragment.viewModel.onUndoAction()
        }

        fragment.view!!.findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            fragment.viewModel.onSaveButtonAction()
        }

        // In tracking mode the add button acts as start/stop: a stop icon on white while tracking,
        // a play icon on the primary colour otherwise.
        if (state.pickerMode == AreaPickerScreen.State.PickerMode.TRACKING) {
            fragment.view!!.findViewById<Chip>(R.id.pinMode).text =
                resString(R.string.tracking_mode)

            if (state.isTracking) {
                fragment.setAddButtonStyle(
                    resColor(R.color.white),
                    R.drawable.ic_stop_black_24dp
                )
            } else {
                fragment.setAddButtonStyle(
                    resColor(R.color.primaryColor),
                    R.drawable.ic_play_arrow_white_24dp
                )
            }

        } else {
            fragment.view!!.findViewById<Chip>(R.id.pinMode).text =
                resString(R.string.manual_mode)

            // In manual mode the add button shows whether map taps add points: a black plus on
            // white while add mode is on.
            if (state.addMode) {
                fragment.setAddButtonStyle(
                    resColor(R.color.white),
                    R.drawable.ic_add_black_24dp
                )
            } else {
                fragment.setAddButtonStyle(
                    resColor(R.color.primaryColor),
                    R.drawable.ic_add_white_24dp
                )
            }
        }

        // The area is recomputed from every stored position, converted to LatLng, on each redraw.
        fragment.view!!.findViewById<TextView>(R.id.textArea).text =
            resString(
                R.string.area_ha,
                state.coordinate.map { it.toLatLng() }.computeAreaHa()
            )

        // The listener passed to onLocateMyClick is empty, so any effect comes from the fragment
        // method itself.
        fragment.view!!.findViewById<FloatingActionButton>(R.id.buttonLocation).setOnClickListener {
            this@InvalidateAction.fragment.onLocateMyClick(View.OnClickListener { })
        }

        fragment.view!!.findViewById<FloatingActionButton>(R.id.buttonLayer).setOnClickListener {
            this@InvalidateAction.fragment.showLayerDialog()
        }

        // INVISIBLE keeps the chip's layout space, so nearby views do not shift when tracking
        // starts or stops.
        fragment.view!!.findViewById<Chip>(R.id.trackingStatus).visibility =
            if (state.isTracking) View.VISIBLE else View.INVISIBLE

        // A disabled chip receives no clicks, so the mode cannot be changed through the listener
        // below while tracking runs.
        fragment.view!!.findViewById<Chip>(R.id.pinMode).isEnabled = !state.isTracking

        fragment.view!!.findViewById<Chip>(R.id.pinMode).setOnClickListener {
            fragment.viewModel.changeMode()
        }
    }


}
