package com.ixvitec.spectrum.data.model

import android.net.Uri
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Copies fields one to one, except lokasi, stored as a JSON string, and isProcessed, which checks
 * the current role's status field for 2.
 */
fun ResponseModel.Kegiatan.toEntity(): Entities.Kegiatan {
    return Entities.Kegiatan(
        id_aksi = id_aksi,
        akun_number = akun_number,
        alih_teknologi = alih_teknologi,
        bidang = bidang,
        durasi = durasi,
        is_aksi = is_aksi,
        is_support = is_support,
        jns_aksi = jns_aksi,
        keterkaitan_program = keterkaitan_program,
        keterkaitan_program_lainnya = keterkaitan_program_lainnya,
        nama = nama,
        peningkatan_kapasitas = peningkatan_kapasitas,
        skema = skema,
        status_pelaksanaan = status_pelaksanaan,
        status_pendanaan = status_pendanaan,
        sumber_dana = sumber_dana,
        tenaga_ahli = tenaga_ahli,
        tgl_akhir = tgl_akhir,
        tgl_mulai = tgl_mulai,
        total_bantuan = total_bantuan,
        total_bantuan_usd = total_bantuan_usd,
        tujuan_khusus = tujuan_khusus,
        tujuan_umum = tujuan_umum,
        lokasi = run {
            val gson = Gson()
            // An anonymous TypeToken keeps the List element type at runtime, so Gson writes each
            // element as ResponseModel.Lokasi.
            val type = object : TypeToken<List<ResponseModel.Lokasi>>() {}.type

            gson.toJson(lokasi, type)
        },
        created_at = created_at,
        updated_at = updated_at,
        isProcessed = if (UserPrefs.isVerifikator()) status_verifikasi_spektrum == 2 else status_pelapor_spektrum == 2
    )
}

/**
 * Arguments are positional and must follow Entities.SubKegiatan's constructor order; the leading 0
 * and two trailing false flags are fixed for every row built here.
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
            val gson = Gson()
            // jawaban is kept as its JSON string rather than as separate columns.
            val type = object : TypeToken<ResponseModel.Jawaban>() {}.type

            gson.toJson(jawaban, type)
        },
        intro,
        is_required,
        false,
        false
    )
}

/**
 * Server records start with deleted and updated false; uri stays null unless a local imageUri is
 * passed.
 */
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

fun ResponseModel.AreaAnswer.toEntity(subKegiatanId: Int, isPengusul: Boolean): Entities.Area {
    return Entities.Area(
        uri = area,
        name = nama,
        subKegiatanId = subKegiatanId,
        deleted = false,
        updated = false,
        isPengusul = isPengusul,
    )
}

/**
 * id_type_survey becomes surveyType, so answers keep their survey type.
 */
fun ResponseModel.SurveyAnswer.toEntity(subKegiatanId: Int, isPengusul: Boolean): Entities.Answer {
    return Entities.Answer(
        questionId = id_question,
        answer = answer,
        subKegiatanId = subKegiatanId,
        surveyType = id_type_survey,
        isPengusul = isPengusul
    )
}
