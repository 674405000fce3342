/*
 * Turns a stored area into an upload request by parsing its GeoJSON polygon, computing its size in
 * hectares and adding the owning sub-activity's remote and action ids and the current user's id.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.getPolygon
import com.ixvitec.spectrum.extension.computeAreaHa
import com.mapbox.geojson.Feature

internal class AreaReqMapper(private val subKegiatan: Entities.SubKegiatan) : (Entities.Area) -> RequestModel.AreaReq {
    override fun invoke(area: Entities.Area): RequestModel.AreaReq {
        // A null polygon is parsed as an empty string.
        val polygon = Feature.fromJson(area.polygon ?: "").getPolygon()
        val coordinates = polygon.map { it.toLatLng() }
        val areaHa = coordinates.computeAreaHa()

        // The user id falls back to 0 when no user is stored, and the hectare value passes through
        // Float, so 1.234567891 is sent as "1.2345679".
        return RequestModel.AreaReq(
            subKegiatan.idRemote,
            subKegiatan.idAksi,
            UserPrefs.user?.id ?: 0,
            area.name,
            areaHa.toFloat().toString(),
            Feature.fromJson(area.polygon ?: "")
        )
    }
}

internal fun Entities.Area.toRemote(subKegiatan: Entities.SubKegiatan) = AreaReqMapper(subKegiatan)(this)
