// Stand-in for the Mapbox Maps SDK's RenderMode (part of the location component stand-in): how the
// user's location would be drawn.
package com.mapbox.mapboxsdk.location.modes

object RenderMode {
    const val NORMAL = 18
    const val COMPASS = 4
}
