package com.ixvitec.spectrum.core.utils.maps

import com.mapbox.mapboxsdk.geometry.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class SphericalUtilTest {

    @Test
    fun areaOfAnOctantOfTheSphere() {
        val octant = listOf(LatLng(0.0, 0.0), LatLng(0.0, 90.0), LatLng(90.0, 0.0))
        val expected = Math.PI * 6371009.0 * 6371009.0 / 2
        assertEquals(expected, SphericalUtil.computeArea(octant), expected * 1e-9)
        // the other direction and a repeated closing point give the same area
        assertEquals(expected, SphericalUtil.computeArea(octant.reversed() + octant.last()), expected * 1e-9)
    }
}
