/*
 * A plain spacer row whose height and background colour come from its model. `init` fills the
 * width, and `bind` sets the height and colour.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.ItemModel
import com.ixvitec.spectrum.core.item.ModelBind
import com.ixvitec.spectrum.extension.lparams
import com.ixvitec.spectrum.extension.resColor

class EmptyItemView(context: Context) : FrameLayout(context), ModelBind<EmptyItemView.Model> {

    /**
     * `size` is in pixels; the default is 8dp rounded at model creation, e.g. 24 at density 3.0,
     * with a colour taken from `R.color.trans`.
     */
    data class Model(
        var size: Int = Math.round(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)
        ),
        var color: Int = resColor(R.color.trans)
    ) : ItemModel<EmptyItemView, Model>(::EmptyItemView)

    init {
        lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(model: Model) {
        // Changes the height in place on the params set in `init` instead of replacing them.
        layoutParams.height = model.size
        setBackgroundColor(model.color)
    }

}
