// Stand-in for the Mapbox annotation plugin's manager base (the Maps SDK's native renderer cannot
// load under Robolectric): keeps the annotations created and not deleted, in creation order
// (annotations), while the manager lives on its MapView (MapView.annotationManagers).
package com.mapbox.mapboxsdk.plugins.annotation

import com.mapbox.mapboxsdk.maps.MapView

open class Annotation internal constructor(val id: Long)

abstract class AnnotationManager<T : Annotation> internal constructor(private val mapView: MapView) {
    private val live = LinkedHashMap<Long, T>()
    private var nextId = 0L

    val annotations: List<T> get() = live.values.toList()

    init {
        mapView.addManager(this)
    }

    internal fun add(create: (Long) -> T): T = create(nextId++).also { live[it.id] = it }

    fun delete(annotation: T?) {
        annotation?.let { live.remove(it.id) }
    }

    fun delete(annotations: List<T>?) {
        annotations?.forEach { delete(it) }
    }

    fun onDestroy() {
        live.clear()
        mapView.removeManager(this)
    }
}
