/*
 * Epoxy model for a view that Epoxy inflates from the layoutRes returned by getDefaultLayout; each
 * bind passes the view to the subclass's binder to fill it.
 */
package com.ixvitec.spectrum.core.item

import android.view.View
import com.airbnb.epoxy.EpoxyModel

abstract class LayoutItemModel(
    private val layoutRes: Int
) : EpoxyModel<View>() {

    private var view: View? = null

    override fun bind(view: View) {
        this.view = view
        binder(view)
    }

    override fun unbind(view: View) {
        this.view = null
    }

    abstract fun binder(view: View)

    override fun getDefaultLayout(): Int = layoutRes
}
