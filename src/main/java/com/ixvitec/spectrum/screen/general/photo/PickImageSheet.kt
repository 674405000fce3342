/*
 * Bottom sheet listing image sources, drawn by an Epoxy controller built from a header row and a
 * camera row. The host assigns the callback properties after creating the sheet. Each row's click
 * dismisses the sheet before anything else runs.
 */
package com.ixvitec.spectrum.screen.general.photo

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.SimpleItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView
import com.ixvitec.spectrum.view.general.simpleItemView

class PickImageSheet : BaseSheetFragment() {

    /**
     * The host sets this before the camera row is tapped; if it is left null, a tap only dismisses
     * the sheet.
     */
    var cameraCallback: (() -> Unit)? = null
    var galleryCallback: (() -> Unit)? = null

    /**
     * Each model gets a fixed string id, so Epoxy can match the same row across rebuilds.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController {
        sheetHeaderItemView {
            id("header")
            state(
                    SheetHeaderItemView.State().apply {
                        textDisplay = getString(R.string.pick_image)
                        textSizeSp = 20
                        // The close action only dismisses and calls no callback.
                        closeClickListener.value = { _ ->
                            dismiss()
                        }
                    }
            )
        }

        simpleItemView {
            id("camera")
            state(
                    SimpleItemView.State().apply {
                        title = getString(R.string.camera)
                        leftDrawable = R.drawable.ic_photo_camera_grey_24dp
                        // The sheet is dismissed first and the callback runs after; a null
                        // callback leaves just the dismissal.
                        clickListener.value = { _ ->
                            dismiss()
                            cameraCallback?.invoke()
                        }
                    }
            )
        }
    }
}
