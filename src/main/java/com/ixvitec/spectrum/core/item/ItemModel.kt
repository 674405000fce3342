/*
 * Epoxy model that builds its view in code through viewConstructor instead of inflating a layout,
 * and passes itself to the view's ModelBind.bind on each bind.
 */
package com.ixvitec.spectrum.core.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

abstract class ItemModel<T, S>(
    val viewConstructor: (Context) -> T
) : EpoxyModel<T>() where T : View, T : ModelBind<S> {

    private var view: View? = null

    override fun buildView(parent: ViewGroup): View = viewConstructor(parent.context)

    /**
     * The cast is unchecked, so a subclass must itself be an S; a mismatch shows up only where the
     * view uses the model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(view: T) {
        this.view = view
        view.bind(this as S)
    }

    override fun unbind(view: T) {
        this.view = null
    }

    override fun getDefaultLayout(): Int = 0
}
