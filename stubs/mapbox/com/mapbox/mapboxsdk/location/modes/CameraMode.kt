// Stand-in for the Mapbox Maps SDK's CameraMode (part of the location component stand-in): whether
// the camera follows the user's location.
package com.mapbox.mapboxsdk.location.modes

object CameraMode {
    const val NONE = 8
    const val TRACKING_GPS = 34
}
