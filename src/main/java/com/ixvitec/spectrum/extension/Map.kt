/*
 * Divides SphericalUtil's polygon area by 10,000 to give hectares, so 25,000 square metres yields
 * 2.5.
 */
package com.ixvitec.spectrum.extension

import com.ixvitec.spectrum.core.utils.maps.SphericalUtil
import com.mapbox.mapboxsdk.geometry.LatLng

fun List<LatLng>.computeAreaHa() = SphericalUtil.computeArea(this) / 10000
