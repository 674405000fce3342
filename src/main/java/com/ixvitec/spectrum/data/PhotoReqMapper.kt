/*
 * Builds the photo upload request from a stored photo, its sub-kegiatan and an image string the
 * caller has already prepared, turning latitude, longitude and accuracy into text.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel

internal object PhotoReqMapper : Function3<Entities.Photo, Entities.SubKegiatan, String, RequestModel.PhotoReq> {
    override fun invoke(
        photo: Entities.Photo,
        subKeg: Entities.SubKegiatan,
        imageStr: String
    ): RequestModel.PhotoReq {
        // A missing user gives id 0 rather than throwing, and each number uses Kotlin's default
        // toString format.
        return RequestModel.PhotoReq(
            id_sub_kegiatan = subKeg.idRemote,
            id_aksi = subKeg.idAksi,
            id_user = UserPrefs.user?.id ?: 0,
            nama = photo.name,
            coordinate = RequestModel.PhotoReq.Coordinate(photo.lat.toString(), photo.lng.toString()),
            accuracy = photo.accuracy.toString(),
            image = imageStr
        )
    }
}

internal fun Entities.Photo.toRemote(subKegiatan: Entities.SubKegiatan, image: String) = PhotoReqMapper(this, subKegiatan, image)
