/*
 * Epoxy view for one area row: it shows the area name, a marker when the area was edited, and the
 * computed area with an "Ha" suffix. Epoxy assigns the @ModelProp fields first and then calls
 * bind, so area is initialized by the time bind reads it.
 */
package com.ixvitec.spectrum.view.specific

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.extension.contentRes
import kotlinx.android.synthetic.main.item_area.view.*

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AreaItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @ModelProp
    lateinit var area: Area

    @ModelProp
    var index: Int = 0

    @ModelProp
    var clickListener: OnClickListener? = null

    init {
        contentRes(R.layout.item_area)
    }

    @SuppressLint("SetTextI18n")
    @AfterPropsSet
    fun bind() {
        textAreaName.text = area.name
        // An editOfDbId of -1 adds no marker; any other value appends the marker to the name set
        // just above.
        if (area.editOfDbId != -1) {
            textAreaName.text = textAreaName.text.toString() + "  ( Diubah )"
        }

        if (area.polygon.isNotEmpty()) {
            // Two decimals in the default locale, e.g. 1.236 gives "1.24 Ha"; an empty polygon
            // skips the calculation.
            textArea.text = "${String.format("%.2f", area.getCalculatedArea())} Ha"
        } else {
            textArea.text = "0 Ha"
        }
        // A null listener clears any handler left on a reused view.
        parentLayout.setOnClickListener(clickListener)
    }

}
