/*
 * A list item model backed by the `item_empty` layout, whose binder applies its layout option to
 * the inflated view.
 */
package com.ixvitec.spectrum.view.general

import android.util.TypedValue
import android.view.View
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.extension.LayoutOption
import com.ixvitec.spectrum.extension.applyLayoutOption

/**
 * The default layout option wraps a `Frame` built from 16dp and 4dp, each rounded to pixels when
 * the model is created.
 */
data class EmptyStateItemView(
    val layout: LayoutOption = LayoutOption(
        Frame(
            Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)
            ),
            Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics)
            )
        )
    )
) : LayoutItemModel(R.layout.item_empty) {

    /**
     * Touches only layout, not content, so the `item_empty` layout's own contents are shown
     * unchanged.
     */
    override fun binder(view: View) {
        view.applyLayoutOption(layout)
    }

}
