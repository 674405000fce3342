// Stand-in for the Mapbox Maps SDK's Mapbox entry point (the SDK's native renderer cannot load
// under Robolectric): keeps the application context and the access token.
package com.mapbox.mapboxsdk

import android.content.Context

class Mapbox private constructor(val context: Context, val accessToken: String?) {
    companion object {
        private var instance: Mapbox? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, accessToken: String?): Mapbox =
            Mapbox(context.applicationContext, accessToken).also { instance = it }
    }
}
