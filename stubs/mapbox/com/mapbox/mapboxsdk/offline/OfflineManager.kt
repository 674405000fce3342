// Stand-in for the Mapbox Maps SDK's OfflineManager (the SDK's native renderer cannot load under
// Robolectric): one per application; keeps the regions created, in memory, until deleted.
// Creating and listing answer on the main looper.
package com.mapbox.mapboxsdk.offline

import android.content.Context
import android.os.Handler
import android.os.Looper

class OfflineManager private constructor(private val context: Context) {
    internal val handler = Handler(Looper.getMainLooper())
    private val regions = mutableListOf<OfflineRegion>()
    private var nextId = 1L

    fun createOfflineRegion(
        definition: OfflineTilePyramidRegionDefinition,
        metadata: ByteArray,
        callback: CreateOfflineRegionCallback
    ) {
        handler.post {
            val region = OfflineRegion(this, nextId++, definition, metadata)
            regions += region
            callback.onCreate(region)
        }
    }

    fun listOfflineRegions(callback: ListOfflineRegionsCallback) {
        handler.post { callback.onList(regions.toTypedArray()) }
    }

    internal fun remove(region: OfflineRegion) {
        regions -= region
    }

    interface CreateOfflineRegionCallback {
        fun onCreate(offlineRegion: OfflineRegion)
        fun onError(error: String)
    }

    interface ListOfflineRegionsCallback {
        fun onList(offlineRegions: Array<OfflineRegion>)
        fun onError(error: String)
    }

    companion object {
        private var instance: OfflineManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): OfflineManager {
            val application = context.applicationContext
            return instance?.takeIf { it.context === application }
                ?: OfflineManager(application).also { instance = it }
        }
    }
}
