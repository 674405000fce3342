/*
 * Holds response shapes as nested data classes and turns a failed call's Throwable into an
 * ErrorResponse. Login carries the account, its access token and a numeric role, which isPengusul
 * and isVerifikator test against fixed codes. AllAnswer bundles the areas, photos and survey
 * answers stored for one id_aksi and id_sub_kegiatan. asErrorResponse acts only on HttpException:
 * a 500 is recorded to Crashlytics and mapped to a fixed message, other codes have their error
 * body parsed with Gson, and every other case yields null.
 */
package com.ixvitec.spectrum.data.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import retrofit2.HttpException

class ResponseModel {

    data class Login(
        val acc_number: String,
        @SerializedName("access-token")
        val accessToken: String,
        val alamat: String,
        val cp_email: String,
        val cp_hp: String,
        val cp_jabatan: String,
        val cp_name: String,
        val created_at: Int?,
        val created_by: String?,
        val email: String,
        val id: Int,
        val id_kabkota: Int?,
        val id_member_type: Int,
        val id_provinsi: Int,
        val kabkota: Any,
        val kodepos: String,
        val member_type: String,
        val nama_org: String,
        val provinsi: String,
        val telepon: String,
        val updated_at: Int,
        val updated_by: Any,
        val username: String,
        val website: String,
        // For role
        val role: Int,
        val role_name: String,
        // The verifier's agency and year, which select the activities offered to them
        val instansi: String?,
        val tahun: Int?
    ) {
        /**
         * Only role code 1 counts here; a role matching neither check makes both this and
         * isVerifikator return false.
         */
        fun isPengusul(): Boolean {
            return role == 1
        }

        /**
         * Role code 9 is the only match, so for any single role value at most one of the two
         * checks can be true.
         */
        fun isVerifikator(): Boolean {
            return role == 9
        }
    }

    /**
     * Only total_bantuan and total_bantuan_usd are declared nullable, yet Gson fills fields
     * without Kotlin null checks, so a missing key can still leave a non-null String field holding
     * null.
     */
    data class Kegiatan(
        val akun_number: String,
        val alih_teknologi: String,
        val bidang: String,
        val created_at: String,
        val durasi: String,
        val id_aksi: Int,
        val is_aksi: Boolean,
        val is_support: Boolean,
        val jns_aksi: String,
        val keterkaitan_program: String,
        val keterkaitan_program_lainnya: String,
        val lokasi: List<Lokasi>,
        val nama: String,
        val peningkatan_kapasitas: String,
        val skema: String,
        val status_pelaksanaan: String,
        val status_pendanaan: String,
        val sumber_dana: String,
        val tenaga_ahli: String,
        val tgl_akhir: String,
        val tgl_mulai: String,
        val total_bantuan: String?,
        val total_bantuan_usd: Int?,
        val tujuan_khusus: String,
        val tujuan_umum: String,
        val updated_at: String,
        val status_pelapor_spektrum: Int,
        val status_verifikasi_spektrum: Int
    )

    data class Lokasi(
        val dusun: String,
        val id_desa: String,
        val id_kabkota: String,
        val id_kecamatan: String,
        val id_provinsi: String,
        val latitude: String,
        val longtitude: String,
        val mitra: String,
        val pj_email: String,
        val pj_hp: String,
        val pj_nama: String,
        val v_alamat: String,
        val v_email: String,
        val v_hp: String,
        val v_instansi: String,
        val v_nama: String
    )

    data class SubKegiatan(
        val id_kegiatan: Int,
        val id_type_survey: Int,
        val jawaban: Jawaban,
        val kegiatan: String,
        val komponen: String,
        val sektor: String,
        val sub_kegiatan: String,
        val intro: String,
        val is_required: Int
    )

    /**
     * jumlah and efektivitas are the only nullable fields, so those two keys may be absent or null
     * in the answer.
     */
    data class Jawaban(
        val jumlah: String?,
        val kondisi: String,
        val lama: String,
        val satuan: String,
        val tingkat: String,
        val uraian: String,
        val efektivitas: String?
    )

    data class Photo(
        val id_sub_kegiatan : Int,
        val id_aksi : Int,
        val id_user : Int,
        val nama: String,
        val coordinate : Coordinate,
        val image: String
    ) {
        data class Coordinate(
            val lt : String,
            val lg: String
        )
    }

    data class Area(
        val id_sub_kegiatan : Int,
        val id_aksi : Int,
        val id_user : Int,
        val nama: String,
        val area: String
    )

    data class Message(
        val message : String
    )

    data class AreaAnswer(
        val nama: String,
        val luas: String,
        val area: String
    )

    data class FotoAnswer(
        val nama: String,
        val coordinate: Coordinate,
        val accuracy: String,
        val image: String
    ) {
        data class Coordinate(
            val lt : String,
            val lg: String
        )
    }

    data class SurveyAnswer(
        val id_type_survey: Int,
        val id_question: Int,
        val answer: String
    )

    /**
     * id_aksi and id_sub_kegiatan arrive here as strings although the requests send them as Int,
     * and pendanaan reuses the SurveyAnswer shape for its entries.
     */
    data class AllAnswer(
        val id_aksi: String,
        val id_sub_kegiatan: String,
        val areas: List<AreaAnswer>,
        val fotos: List<FotoAnswer>,
        val answers: List<SurveyAnswer>,
        val pendanaan: List<SurveyAnswer>
    )

}

fun Throwable.asErrorResponse(): ErrorResponse? {
    if (this is HttpException) {
        // A 500 is reported to Crashlytics and replaced with a fixed message, so the server's body
        // is never read in that case.
        if (this.code() == 500) {
            FirebaseCrashlytics.getInstance().recordException(this)
            return ErrorResponse(500, "Maaf, Terjadi kesalahan server")
        }
        // string() consumes the response body, so it can be read only once; a missing response or
        // body leaves errBody null and the call falls through to null.
        val errBody = this.response()?.errorBody()?.string()
        if (errBody != null) {
            // The anonymous TypeToken subclass captures ErrorResponse as the target type handed to
            // Gson.
            val type = object : TypeToken<ErrorResponse>() {}.type
            // A body that is not JSON (a gateway's error page) gives no server message.
            return try { Gson().fromJson<ErrorResponse>(errBody, type) }
                catch (e: JsonParseException) { null }
        }
    }
    // Non-HTTP failures such as network I/O errors return null, as do non-500 HTTP errors that
    // carry no body.
    return null
}
