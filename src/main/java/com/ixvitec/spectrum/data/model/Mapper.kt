/*
 * Turns network response models into local database entities, one extension function per model.
 * Most fields are copied straight across, while nested structures such as locations and answers
 * are stored as JSON strings built with Gson. Child records such as photos, areas and answers do
 * not know their parent, so the caller must pass the sub-activity id, and the isPengusul flag,
 * into each mapper.
 */
package com.ixvitec.spectrum.data.model

import android.net.Uri
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Copies fields one to one, except lokasi, stored as a JSON string, and isFinished, which checks
 * the current role's status field for 2.
 */
fun ResponseModel.Kegiatan.toEntity(): Entities.Kegiatan {
    return Entities.Kegiatan(
        idAksi = id_aksi,
        akunNumber = akun_number,
        alihTeknologi = alih_teknologi,
        bidang = bidang,
        durasi = durasi,
        isAksi = is_aksi,
        isSupport = is_support,
        jnsAksi = jns_aksi,
        keterkaitanProgram = keterkaitan_program,
        keterkaitanProgramLainnya = keterkaitan_program_lainnya,
        nama = nama,
        peningkatanKapasitas = peningkatan_kapasitas,
        skema = skema,
        statusPelaksanaan = status_pelaksanaan,
        statusPendanaan = status_pendanaan,
        sumberDana = sumber_dana,
        tenagaAhli = tenaga_ahli,
        tglAkhir = tgl_akhir,
        tglMulai = tgl_mulai,
        totalBantuan = total_bantuan,
        totalBantuanUsd = total_bantuan_usd,
        tujuanKhusus = tujuan_khusus,
        tujuanUmum = tujuan_umum,
        lokasi = run {
            // The TypeToken keeps the list's element type, which erasure would otherwise hide, so
            // Gson serializes each entry as ResponseModel.Lokasi.
            val gson = Gson()
            val type = object : TypeToken<List<ResponseModel.Lokasi>>() {}.type

            gson.toJson(lokasi, type)
        },
        createdAt = created_at,
        updatedAt = updated_at,
        isFinished = if (UserPrefs.isVerifikator) status_verifikasi_spektrum == 2 else status_pelapor_spektrum == 2
    )
}

/**
 * Arguments are positional, so their order must follow the constructor of Entities.SubKegiatan.
 * The idAksi passed in ties the row to its parent, and the leading 0 and the two trailing false
 * values are the same for every mapped row.
 */
fun ResponseModel.SubKegiatan.toEntity(idAksi: Int): Entities.SubKegiatan {
    return Entities.SubKegiatan(
        0,
        id_kegiatan,
        idAksi,
        id_type_survey,
        kegiatan,
        komponen,
        sektor,
        sub_kegiatan,
        run {
            // jawaban is stored as a single JSON string rather than as separate columns.
            val gson = Gson()
            val type = object : TypeToken<ResponseModel.Jawaban>() {}.type

            gson.toJson(jawaban, type)
        },
        intro,
        is_required,
        false,
        false
    )
}

fun ResponseModel.FotoAnswer.toEntity(subKegiatanId: Int, imageUri: Uri? = null, isPengusul: Boolean): Entities.Photo {
    return Entities.Photo(
        name = nama,
        subKegiatanId = subKegiatanId,
        remoteUrl = image,
        lat = coordinate.lt.toDouble(),
        lng = coordinate.lg.toDouble(),
        accuracy = accuracy.toFloat(),
        deleted = false,
        updated = false,
        isPengusul = isPengusul,
        uri = imageUri?.toString()
    )
}

/**
 * The polygon is copied as it stands, and both change flags start false, just as for photos.
 */
fun ResponseModel.AreaAnswer.toEntity(subKegiatanId: Int, isPengusul: Boolean): Entities.Area {
    return Entities.Area(
        polygon = area,
        name = nama,
        subKegiatanId = subKegiatanId,
        deleted = false,
        updated = false,
        isPengusul = isPengusul,
    )
}

/**
 * id_type_survey becomes surveyTypeId, so answers keep their survey type.
 */
fun ResponseModel.SurveyAnswer.toEntity(subKegiatanId: Int, isPengusul: Boolean): Entities.Answer {
    return Entities.Answer(
        questionId = id_question,
        value = answer,
        subKegiatanId = subKegiatanId,
        surveyTypeId = id_type_survey,
        isPengusul = isPengusul
    )
}
