// Stand-in for the Mapbox Maps SDK's OfflineRegion (the SDK's native renderer cannot load under
// Robolectric): while its download state is STATE_ACTIVE, the download advances on the main
// looper, a tenth of the pyramid's tiles every 100 ms, and the observer hears each status until it
// is complete. A pyramid above the 6000-tile limit reports mapboxTileCountLimitExceeded instead;
// a style URL that is not a mapbox:// or http(s) URL reports an error.
package com.mapbox.mapboxsdk.offline

class OfflineRegion internal constructor(
    private val manager: OfflineManager,
    val id: Long,
    val definition: OfflineTilePyramidRegionDefinition,
    val metadata: ByteArray
) {
    private val required = definition.tileCount()
    private var completed = 0L
    private var observer: OfflineRegionObserver? = null
    private val step = Runnable { advance() }

    fun setObserver(observer: OfflineRegionObserver?) {
        this.observer = observer
    }

    fun setDownloadState(state: Int) {
        manager.handler.removeCallbacks(step)
        if (state == STATE_ACTIVE) manager.handler.post(step)
    }

    fun delete(callback: OfflineRegionDeleteCallback) {
        manager.handler.removeCallbacks(step)
        manager.remove(this)
        manager.handler.post { callback.onDelete() }
    }

    private fun advance() {
        val style = definition.styleURL.orEmpty()
        when {
            !style.startsWith("mapbox://") && !style.startsWith("http") ->
                observer?.onError(OfflineRegionError("REASON_NOT_FOUND", "Style not found: $style"))
            required > TILE_LIMIT -> observer?.mapboxTileCountLimitExceeded(TILE_LIMIT)
            else -> {
                completed = minOf(required, completed + (required + 9) / 10)
                observer?.onStatusChanged(OfflineRegionStatus(completed, required))
                if (completed < required) manager.handler.postDelayed(step, 100)
            }
        }
    }

    interface OfflineRegionObserver {
        fun onStatusChanged(status: OfflineRegionStatus)
        fun onError(error: OfflineRegionError)
        fun mapboxTileCountLimitExceeded(limit: Long)
    }

    interface OfflineRegionDeleteCallback {
        fun onDelete()
        fun onError(error: String)
    }

    companion object {
        const val STATE_INACTIVE = 0
        const val STATE_ACTIVE = 1
        private const val TILE_LIMIT = 6000L
    }
}
