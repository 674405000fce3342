// Stand-in for the Mapbox Maps SDK's offline download status and error (the SDK's native renderer
// cannot load under Robolectric): resources are the tiles of the region's pyramid; the stand-in
// fetches no tiles, so each completed tile counts a nominal 16 KiB.
package com.mapbox.mapboxsdk.offline

class OfflineRegionStatus internal constructor(
    val completedResourceCount: Long,
    val requiredResourceCount: Long
) {
    val completedResourceSize: Long get() = completedResourceCount * 16 * 1024
    val isRequiredResourceCountPrecise: Boolean get() = true
    val isComplete: Boolean get() = completedResourceCount >= requiredResourceCount
}

class OfflineRegionError internal constructor(val reason: String, val message: String)
