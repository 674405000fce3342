/*
 * Returns a new list where only the element at index is transformed. An out-of-range index yields
 * an unchanged copy.
 */
package com.ixvitec.spectrum.extension

fun <E> Collection<E>.updated(index: Int, transform: (E) -> E) = mapIndexed { i, element ->
    if(i == index)
        transform(element)
    else
        element
}
