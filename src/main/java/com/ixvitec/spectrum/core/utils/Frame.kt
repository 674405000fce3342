package com.ixvitec.spectrum.core.utils

/**
 * Four sides in pixels, as padding or margin.
 */
data class Frame(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(all: Int) : this(all, all, all, all)
    constructor(horizontal: Int, vertical: Int) : this(horizontal, vertical, horizontal, vertical)
}
