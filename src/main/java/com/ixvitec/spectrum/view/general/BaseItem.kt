/*
 * Epoxy model base that adds an optional margin and padding, applied on each bind after the
 * superclass bind, plus two maps keyed by type that are read through reified lookups.
 */
package com.ixvitec.spectrum.view.general

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.extension.setMargin
import kotlin.reflect.KClass

abstract class BaseItem<T : View> : EpoxyModel<T>() {

    var padding: Frame? = null

    var margin: Frame? = null

    var tag: Map<KClass<*>, *>? = null

    var hashedTag: Map<KClass<*>, *>? = null

    // Looks up the entry keyed by the requested type
    inline fun <reified T : Any> getTag(): T = tag?.get(T::class) as T?
        ?: throw Error("Tag Not Found")

    /**
     * Same lookup on hashedTag; a null map or a missing key throws Error instead of returning
     * null.
     */
    inline fun <reified T : Any> getHashedTag(): T = hashedTag?.get(T::class) as T?
        ?: throw Error("Tag Not Found")

    override fun bind(view: T) {
        super.bind(view)
        margin?.let {
            view.setMargin(it.left, it.top, it.right, it.bottom)
        }
        padding?.let {
            view.setPadding(it.left, it.top, it.right, it.bottom)
        }
    }

}
