/*
 * Groups request payloads as nested data classes under one holder class. Most of them carry
 * id_aksi, and the photo, area and answer payloads also tie each record to id_sub_kegiatan and
 * id_user.
 */
package com.ixvitec.spectrum.data.model

import com.mapbox.geojson.Feature

class RequestModel {

    data class LoginReq(val username: String, val password: String)
    data class SubKegiatanReq(val id_aksi: Int)
    data class PhotoReq(
        val id_sub_kegiatan: Int,
        val id_aksi: Int,
        val id_user: Int,
        val nama: String,
        val coordinate: Coordinate,
        val accuracy: String,
        val image: String
    ) {
        /**
         * Latitude and longitude travel as strings in lt and lg, not as numbers, and the photo's
         * accuracy sits beside them as a string too.
         */
        data class Coordinate(val lt: String, val lg: String)
    }

    /**
     * area holds a Mapbox GeoJSON Feature object rather than text, while luas is passed as a plain
     * string next to it.
     */
    data class AreaReq(
        val id_sub_kegiatan: Int,
        val id_aksi: Int,
        val id_user: Int,
        val nama: String,
        val luas: String,
        val area: Feature
    )

    data class AnswerReq(
        val id_type_survey: Int,
        val id_question: Int,
        val id_user: Int,
        val id_sub_kegiatan: Int,
        val id_aksi: Int,
        val answer: String
    )

    data class UpdateAksiReq(
        val id_aksi: Int,
        val status: Int
    )

    /**
     * type is NEW_REQUEST (activities no verifier has taken up) or SELECTED (taken up by this
     * verifier).
     */
    data class GetResourceReq(val type: String, val instansi: String?, val tahun: Int?)

    /**
     * id_user is nullable, so this request can leave the user out while id_aksi and
     * id_sub_kegiatan stay required.
     */
    data class GetSurveyAnswerReq(val id_aksi: Int, val id_user: Int?, val id_sub_kegiatan: Int)

}
