/*
 * Maps a local photo and its SubKegiatan into a PhotoReq. Latitude, longitude and accuracy are
 * sent as strings, and the image content is the string the caller passes in.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel

object PengusulRepositorySavePhotoMapper
		: (Entities.Photo, Entities.SubKegiatan, String) -> RequestModel.PhotoReq
{
	// The user id falls back to 0 when UserPrefs.user is null, the same as in the area mapper.
	override fun invoke(
		photo: Entities.Photo,
		subKeg: Entities.SubKegiatan,
		imageStr: String): RequestModel.PhotoReq
	= RequestModel.PhotoReq(
			subKeg.idRemote,
			subKeg.idAksi,
			UserPrefs.user?.id ?: 0,
			photo.name,
			RequestModel.PhotoReq.Coordinate(
				photo.lat.toString(),
				photo.lng.toString()
			),
			photo.accuracy.toString(),
			imageStr
		)
}
