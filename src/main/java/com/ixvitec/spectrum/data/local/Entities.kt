/*
 * Holds the data classes for Kegiatan records, their display counts, SubKegiatan entries, survey
 * Questions, Answers, Photos and Areas, all nested inside one Entities class. KegiatanDisplay,
 * Kegiatan, SubKegiatan and Question implement Parcelable by hand. Each writeToParcel writes its
 * fields in a fixed order, and the matching Parcel constructor reads them back in exactly that
 * order, so any change must be made to both at once. Nullable Int fields are written as a 1/0
 * presence flag, followed by the value only when it is present. Answer, Photo and Area are plain
 * data classes with no parceling.
 */
package com.ixvitec.spectrum.data.local

import com.ixvitec.spectrum.data.model.FieldType

/**
 * Has no members of its own; it only groups the nested classes under one name.
 */
class Entities {

    /**
     * Pairs a Kegiatan with a draft count and two optional counts, and carries the nested Kegiatan
     * through the same parcel.
     */
    data class KegiatanDisplay(
        val kegiatan: Kegiatan,
        val draft_count: Int,

        val require_count: Int?,

        val locked_require: Int?
    ) : android.os.Parcelable {
        /**
         * Reads the nested Kegiatan first through its CREATOR, then draft_count, then one flag and
         * value pair for each optional count. For example, require_count = 3 arrives as 1, 3,
         * while null arrives as just 0, so the value read is skipped and the next field stays
         * aligned.
         */
        constructor(parcel: android.os.Parcel) : this(
            kegiatan = Kegiatan.createFromParcel(parcel),
            draft_count = parcel.readInt(),
            require_count = if (parcel.readInt() != 0) parcel.readInt() else null,
            locked_require = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            // The Kegiatan fields must come first on the parcel, because the constructor above
            // reads them before draft_count.
            kegiatan.writeToParcel(parcel, 0)
            parcel.writeInt(draft_count)
            // The presence flag is written even when the value is null, because the reader always
            // consumes it.
            parcel.writeInt(require_count?.let { 1 } ?: 0)
            require_count?.let { parcel.writeInt(it) }
            parcel.writeInt(locked_require?.let { 1 } ?: 0)
            locked_require?.let { parcel.writeInt(it) }
        }

        override fun describeContents(): Int = 0

        /**
         * The companion is named CREATOR so that Android can find it when it rebuilds the object;
         * newArray returns an array of nulls for the framework to fill.
         */
        companion object CREATOR : android.os.Parcelable.Creator<KegiatanDisplay> {
            override fun createFromParcel(parcel: android.os.Parcel): KegiatanDisplay {
                return KegiatanDisplay(parcel)
            }

            override fun newArray(size: Int): Array<KegiatanDisplay?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Kegiatan(
        val idAksi: Int,
        val akunNumber: String,
        val alihTeknologi: String,
        val bidang: String,
        val durasi: String,
        val isAksi: Boolean,
        val isSupport: Boolean,
        val jnsAksi: String,
        val keterkaitanProgram: String,
        val keterkaitanProgramLainnya: String,
        val nama: String,
        val peningkatanKapasitas: String,
        val skema: String,
        val statusPelaksanaan: String,
        val statusPendanaan: String,
        val sumberDana: String,
        val tenagaAhli: String,
        val tglAkhir: String,
        val tglMulai: String,
        val totalBantuan: String?,
        val totalBantuanUsd: Int?,
        val tujuanKhusus: String,
        val tujuanUmum: String,
        val lokasi: String?,
        val createdAt: String,
        val updatedAt: String,
        val isFinished: Boolean = false
    ) : android.os.Parcelable {
        /**
         * Follows writeToParcel field for field. Booleans come back as true for any nonzero int,
         * and totalBantuanUsd uses the flag and value pair.
         */
        constructor(parcel: android.os.Parcel) : this(
            idAksi = parcel.readInt(),
            akunNumber = parcel.readString(),
            alihTeknologi = parcel.readString(),
            bidang = parcel.readString(),
            durasi = parcel.readString(),
            isAksi = parcel.readInt() != 0,
            isSupport = parcel.readInt() != 0,
            jnsAksi = parcel.readString(),
            keterkaitanProgram = parcel.readString(),
            keterkaitanProgramLainnya = parcel.readString(),
            nama = parcel.readString(),
            peningkatanKapasitas = parcel.readString(),
            skema = parcel.readString(),
            statusPelaksanaan = parcel.readString(),
            statusPendanaan = parcel.readString(),
            sumberDana = parcel.readString(),
            tenagaAhli = parcel.readString(),
            tglAkhir = parcel.readString(),
            tglMulai = parcel.readString(),
            totalBantuan = parcel.readString(),
            totalBantuanUsd = if (parcel.readInt() != 0) parcel.readInt() else null,
            tujuanKhusus = parcel.readString(),
            tujuanUmum = parcel.readString(),
            lokasi = parcel.readString(),
            createdAt = parcel.readString(),
            updatedAt = parcel.readString(),
            isFinished = parcel.readInt() != 0
        )

        /**
         * Nullable strings such as totalBantuan and lokasi go through writeString directly, since
         * Parcel can write a null string; only the nullable Int needs an explicit flag.
         */
        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeInt(idAksi)
            parcel.writeString(akunNumber)
            parcel.writeString(alihTeknologi)
            parcel.writeString(bidang)
            parcel.writeString(durasi)
            // Booleans are stored as 1 or 0, matching the nonzero check in the constructor.
            parcel.writeInt(if (isAksi) 1 else 0)
            parcel.writeInt(if (isSupport) 1 else 0)
            parcel.writeString(jnsAksi)
            parcel.writeString(keterkaitanProgram)
            parcel.writeString(keterkaitanProgramLainnya)
            parcel.writeString(nama)
            parcel.writeString(peningkatanKapasitas)
            parcel.writeString(skema)
            parcel.writeString(statusPelaksanaan)
            parcel.writeString(statusPendanaan)
            parcel.writeString(sumberDana)
            parcel.writeString(tenagaAhli)
            parcel.writeString(tglAkhir)
            parcel.writeString(tglMulai)
            parcel.writeString(totalBantuan)
            parcel.writeInt(totalBantuanUsd?.let { 1 } ?: 0)
            totalBantuanUsd?.let { parcel.writeInt(it) }
            parcel.writeString(tujuanKhusus)
            parcel.writeString(tujuanUmum)
            parcel.writeString(lokasi)
            parcel.writeString(createdAt)
            parcel.writeString(updatedAt)
            // isFinished is written last to match the last read in the constructor, even though it
            // has a default value there; a new field must take the same position in both methods.
            parcel.writeInt(if (isFinished) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : android.os.Parcelable.Creator<Kegiatan> {
            override fun createFromParcel(parcel: android.os.Parcel): Kegiatan {
                return Kegiatan(parcel)
            }

            override fun newArray(size: Int): Array<Kegiatan?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * id defaults to 0 when not given, while idRemote, idAksi and idTypeSurvey must always be
     * passed. is_required stays a raw Int and is not turned into a Boolean.
     */
    data class SubKegiatan(
        val id: Int = 0,
        val idRemote: Int,
        val idAksi: Int,
        val idTypeSurvey: Int,
        val kegiatan: String,
        val komponen: String,
        val sektor: String,
        val sub_kegiatan: String,
        val jawaban: String,
        val intro: String,
        val is_required: Int,
        val draft: Boolean,
        val locked: Boolean
    ) : android.os.Parcelable {
        /**
         * Same order as writeToParcel; draft and locked become true for any nonzero int.
         */
        constructor(parcel: android.os.Parcel) : this(
            id = parcel.readInt(),
            idRemote = parcel.readInt(),
            idAksi = parcel.readInt(),
            idTypeSurvey = parcel.readInt(),
            kegiatan = parcel.readString(),
            komponen = parcel.readString(),
            sektor = parcel.readString(),
            sub_kegiatan = parcel.readString(),
            jawaban = parcel.readString(),
            intro = parcel.readString(),
            is_required = parcel.readInt(),
            draft = parcel.readInt() != 0,
            locked = parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(idRemote)
            parcel.writeInt(idAksi)
            parcel.writeInt(idTypeSurvey)
            parcel.writeString(kegiatan)
            parcel.writeString(komponen)
            parcel.writeString(sektor)
            parcel.writeString(sub_kegiatan)
            parcel.writeString(jawaban)
            parcel.writeString(intro)
            // is_required is written as its exact int, unlike draft and locked, which are reduced
            // to 1 or 0.
            parcel.writeInt(is_required)
            parcel.writeInt(if (draft) 1 else 0)
            parcel.writeInt(if (locked) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : android.os.Parcelable.Creator<SubKegiatan> {
            override fun createFromParcel(parcel: android.os.Parcel): SubKegiatan {
                return SubKegiatan(parcel)
            }

            override fun newArray(size: Int): Array<SubKegiatan?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Describes one survey question, with optional jump targets go_to, go_to_yes and go_to_no, an
     * optional repeat_from, and a mutable matching string.
     */
    data class Question(
        val id_question: Int,
        val id_type_survey: Int,
        val label: String,
        val type_field: String,
        val choices: String?,
        val unit: String?,
        val go_to: Int?,
        val go_to_yes: Int?,
        val go_to_no: Int?,
        val repeat_from: Int?,
        val help_text: String?,
        val required: Boolean,
        val first_question: Boolean,
        var matching: String?
    ) : android.os.Parcelable {
        /**
         * Searches FieldType values in order for one whose value equals type_field exactly. Any
         * type_field with no exact match yields FieldType.UNKNOWN instead of failing.
         */
        fun fieldType(): FieldType =
            FieldType.values().find { it.value == type_field } ?: FieldType.UNKNOWN

        /**
         * Both null and 0 count as not repeated. So repeat_from = 0 still parcels as 1, 0 but
         * reads as not repeated.
         */
        val isRepeated: Boolean
            get() = repeat_from != null && repeat_from != 0

        /**
         * The four optional Ints each take a flag and a value. For example, go_to = null and
         * go_to_yes = 5 arrive as 0, then 1, 5, and then the flag for go_to_no.
         */
        constructor(parcel: android.os.Parcel) : this(
            id_question = parcel.readInt(),
            id_type_survey = parcel.readInt(),
            label = parcel.readString(),
            type_field = parcel.readString(),
            choices = parcel.readString(),
            unit = parcel.readString(),
            go_to = if (parcel.readInt() != 0) parcel.readInt() else null,
            go_to_yes = if (parcel.readInt() != 0) parcel.readInt() else null,
            go_to_no = if (parcel.readInt() != 0) parcel.readInt() else null,
            repeat_from = if (parcel.readInt() != 0) parcel.readInt() else null,
            help_text = parcel.readString(),
            required = parcel.readInt() != 0,
            first_question = parcel.readInt() != 0,
            matching = parcel.readString()
        )

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeInt(id_question)
            parcel.writeInt(id_type_survey)
            parcel.writeString(label)
            parcel.writeString(type_field)
            parcel.writeString(choices)
            parcel.writeString(unit)
            // Each nullable Int writes its flag first and then the value only when non-null, the
            // layout the constructor expects.
            parcel.writeInt(go_to?.let { 1 } ?: 0)
            go_to?.let { parcel.writeInt(it) }
            parcel.writeInt(go_to_yes?.let { 1 } ?: 0)
            go_to_yes?.let { parcel.writeInt(it) }
            parcel.writeInt(go_to_no?.let { 1 } ?: 0)
            go_to_no?.let { parcel.writeInt(it) }
            parcel.writeInt(repeat_from?.let { 1 } ?: 0)
            repeat_from?.let { parcel.writeInt(it) }
            parcel.writeString(help_text)
            parcel.writeInt(if (required) 1 else 0)
            parcel.writeInt(if (first_question) 1 else 0)
            // matching is a var, so the parcel carries whatever value it holds at the moment of
            // writing.
            parcel.writeString(matching)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : android.os.Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: android.os.Parcel): Question {
                return Question(parcel)
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All fields that can change after creation are var, and id defaults to 0. isLast defaults to
     * false and isPengusul to true. There is no parceling.
     */
    data class Answer(
        var id: Int = 0,
        val questionId: Int,
        val subKegiatanId: Int,
        val surveyTypeId: Int,
        var value: String?,
        var isLast: Boolean = false,
        var isPengusul: Boolean = true
    )

    /**
     * uri and remoteUrl may each be null. lat, lng and accuracy are always required. editOfId
     * defaults to -1 and isPengusul to true.
     */
    data class Photo(
        val id: Int = 0,
        val subKegiatanId: Int,
        val name: String,
        val uri: String?,
        val remoteUrl: String?,
        val lat: Double,
        val lng: Double,
        val accuracy: Float,
        val deleted: Boolean,
        val updated: Boolean,
        var isPengusul: Boolean = true,
        var editOfId: Int = -1
    )

    /**
     * polygon is optional and defaults to null. editOfId and isPengusul use the same defaults as
     * Photo, -1 and true.
     */
    data class Area(
        val id: Int = 0,
        val subKegiatanId: Int,
        val name: String,
        val polygon: String?=null,
        val deleted: Boolean,
        val updated: Boolean,
        var isPengusul: Boolean = true,
        var editOfId: Int = -1
    )
}
