/*
 * Maps a local Area into an AreaReq for upload. The remote and aksi ids come from the SubKegiatan
 * given at construction, and the user id comes from UserPrefs, falling back to 0 when no user is
 * set.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.getPolygon
import com.ixvitec.spectrum.extension.computeAreaHa
import com.mapbox.geojson.Feature

class PengusulRepositorySaveAreaMapper(private val subKegiatan: Entities.SubKegiatan)
	: (Entities.Area) -> RequestModel.AreaReq
{
	// The polygon JSON is parsed twice: once to compute hectares from its points converted to
	// LatLng and formatted through Float.toString, and once more to send the Feature itself.
	override fun invoke(area: Entities.Area): RequestModel.AreaReq =
		RequestModel.AreaReq(
			subKegiatan.idRemote,
			subKegiatan.idAksi,
			UserPrefs.user?.id ?: 0,
			area.name,
			Feature.fromJson(
				area.polygon ?: ""
			).getPolygon().map { it.toLatLng() }.computeAreaHa().toFloat().toString(),
			Feature.fromJson(area.polygon ?: "")
		)
}
