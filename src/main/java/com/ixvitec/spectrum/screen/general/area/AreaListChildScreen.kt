package com.ixvitec.spectrum.screen.general.area

import com.airbnb.mvrx.existingViewModel
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.screen.general.AreaPhotoTabScreen

class AreaListChildScreen {

    /**
     * Area list shown inside the area/photo tabs. Uses the activity's existing
     * AreaPhotoTabScreen.Actions view model, which must already have been created.
     */
    class Fragment : BaseAreaListFragment() {

        val viewModel: AreaPhotoTabScreen.Actions by existingViewModel()

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            buildAreaItems(state.areaList)
        }

        override fun onAreaDelete(args: AreaPickerScreen.Args) {
            // Deletion uses only args.index; args.area is ignored here.
            viewModel.deleteArea(args.index)
        }

        override fun onAreaPickResult(args: AreaPickerScreen.Args) {
            // A pick result with a null area leaves the list unchanged; only a non-null area is
            // added or stored at args.index.
            if (args.area != null) {
                viewModel.addOrUpdateArea(args.index, args.area)
            }
        }
    }
}
