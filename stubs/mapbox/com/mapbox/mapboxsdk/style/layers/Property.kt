// Stand-in for the Mapbox Maps SDK's layer property values (the SDK's native renderer cannot load
// under Robolectric): only the icon anchor the app names.
package com.mapbox.mapboxsdk.style.layers

object Property {
    const val ICON_ANCHOR_BOTTOM = "bottom"
}
