package com.ixvitec.spectrum.screen.general.area

import android.graphics.BitmapFactory
import com.ixvitec.spectrum.R
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager

class StyleLoadedListener(
    val fragment: AreaPickerScreen.Fragment,
    private val mapboxMap: MapboxMap
) : Style.OnStyleLoaded {

    /**
     * The symbol and fill managers need the loaded style, so they are created here before
     * buildSymbol and buildFill draw.
     */
    override fun onStyleLoaded(style: Style) {
        fragment.enableLocationComponent()


        // Registered before the managers are built, under the id MARKER_SYMBOL.
        style.addImage(
            AreaPickerScreen.MARKER_SYMBOL,
            BitmapFactory.decodeResource(
                fragment.resources, R.drawable.ic_pin_24
            )
        )

        // A new click listener is added each time this callback runs.
        mapboxMap.addOnMapClickListener(MapClickListener(this))

        // Managers are bound to one style, so those of the previous style go first.
        fragment.symbolManager?.onDestroy()
        fragment.fillManager?.onDestroy()

        // Set up a SymbolManager instance
        fragment.symbolManager = SymbolManager(fragment.view!!.findViewById<MapView>(R.id.map), mapboxMap, style)
        fragment.fillManager = FillManager(fragment.view!!.findViewById<MapView>(R.id.map), mapboxMap, style)

        fragment.buildSymbol()
        fragment.buildFill()
    }

}
