/*
 * Pairs an optional padding Frame with an optional margin Frame. Both are mutable and null by
 * default.
 */
package com.ixvitec.spectrum.extension

import com.ixvitec.spectrum.core.utils.Frame

data class LayoutOption(var padding: Frame? = null, var margin: Frame? = null)
