/*
 * Connects the shared photo grid to the AreaPhotoTabScreen.Actions view model that already exists,
 * so it works on the parent's state. The controller builds the grid from state.photoList, and
 * picker results go back to the view model by index.
 */
package com.ixvitec.spectrum.screen.general.photo

import com.airbnb.mvrx.existingViewModel
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.screen.general.AreaPhotoTabScreen

class PhotoListChildScreen {

    class Fragment : BasePhotoListFragment() {

        val viewModel: AreaPhotoTabScreen.Actions by existingViewModel()

        override fun onPhotoPickResult(args: PhotoPickerScreen.Args) {
            // A result that has no photo is ignored.
            args.photo?.also { viewModel.addOrUpdatePhoto(args.index, it) }
        }

        override fun onPhotoDelete(args: PhotoPickerScreen.Args) {
            viewModel.deletePhoto(args.index)
        }

        override fun epoxyController(): MvRxEpoxyController =
            simpleController(viewModel) { state ->
                buildPhotoList(state.photoList)
            }
    }
}
