/*
 * Contract that lets a view fill itself from a model of type T.
 */
package com.ixvitec.spectrum.core.item

interface ModelBind<T> {
    fun bind(model: T)
}
