// Stand-in for the Mapbox Maps SDK's MapView (its native OpenGL renderer cannot load under
// Robolectric): a plain FrameLayout that draws no map. As the SDK's map once its surface exists,
// its MapboxMap is ready for getMapAsync (on the main looper) after onCreate and the first layout
// with a size; a tap (down and up within the touch slop) reaches the map-click
// listeners at the point under the finger; the camera is saved and restored with the instance
// state. annotationManagers lists the annotation-plugin managers alive on it.
package com.mapbox.mapboxsdk.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.annotation.AnnotationManager
import kotlin.math.hypot

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val map = MapboxMap(this, mainHandler)
    private var created = false
    private var sized = false
    private var ready = false
    private val awaiting = mutableListOf<OnMapReadyCallback>()
    private val managers = mutableListOf<AnnotationManager<*>>()
    private var downX = 0f
    private var downY = 0f

    val annotationManagers: List<AnnotationManager<*>> get() = managers.toList()

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getDoubleArray(CAMERA_KEY)?.let {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(it[0], it[1]), it[2])))
        }
        created = true
        becomeReady()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sized = w > 0 && h > 0
        becomeReady()
    }

    private fun becomeReady() {
        if (created && sized && !ready) mainHandler.post {
            ready = true
            awaiting.toList().also { awaiting.clear() }.forEach { it.onMapReady(map) }
        }
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (ready) callback.onMapReady(map) else awaiting += callback
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onLowMemory() {}

    fun onDestroy() {
        created = false
        awaiting.clear()
        mainHandler.removeCallbacksAndMessages(null)
        map.onDestroy()
    }

    fun onSaveInstanceState(outState: Bundle) {
        val camera = map.cameraPosition
        outState.putDoubleArray(CAMERA_KEY, doubleArrayOf(camera.target.latitude, camera.target.longitude, camera.zoom))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> if (ready &&
                hypot(event.x - downX, event.y - downY) < ViewConfiguration.get(context).scaledTouchSlop
            ) map.onTap(event.x, event.y)
        }
        return true
    }

    internal fun addManager(manager: AnnotationManager<*>) {
        managers += manager
    }

    internal fun removeManager(manager: AnnotationManager<*>) {
        managers -= manager
    }

    private companion object {
        const val CAMERA_KEY = "mapbox_camera"
    }
}
