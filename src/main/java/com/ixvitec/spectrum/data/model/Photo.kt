/*
 * Carries a photo between components as a Parcelable and converts it to and from Entities.Photo.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them.
 * fromEntity and toEntity map the same fields in both directions, except that new is not stored in
 * the entity and so always comes back false.
 */
package com.ixvitec.spectrum.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ixvitec.spectrum.data.local.Entities

/**
 * editOfDbId defaults to -1, and dbId defaults to 0.
 */
data class Photo(
    val dbId: Int = 0,
    val name: String = "",
    val localLocation: Uri? = null,
    val remoteLocation: String? = null,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val accuracy: Float = 0f,
    val editOfDbId: Int = -1,
    val deleted: Boolean = false,
    val updated: Boolean = false,
    val new: Boolean = false
) : Parcelable {
    /**
     * Reads follow the write order field by field, and each nonzero int becomes true. The !! on
     * name relies on writeToParcel always writing a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(Photo::class.java.classLoader),
        parcel.readString(),

        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dbId)
        parcel.writeString(name)
        // A null localLocation is written here and comes back as null from readParcelable.
        parcel.writeParcelable(localLocation, flags)
        parcel.writeString(remoteLocation)

        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeFloat(accuracy)
        parcel.writeInt(editOfDbId)
        // Booleans are written as 1 or 0 so the constructor can read them as ints.
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeInt(if (updated) 1 else 0)
        parcel.writeInt(if (new) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Arguments are positional up to updated, so they must match the order of the Entities.Photo
     * constructor, and the new flag is dropped.
     */
    fun toEntity(subKegiatanId: Int): Entities.Photo {
        return Entities.Photo(
            dbId, subKegiatanId, name, localLocation?.toString(), remoteLocation, lat, lng, accuracy, deleted, updated, editOfId = editOfDbId
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                return Photo(parcel)
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }

        fun fromEntity(entity: Entities.Photo): Photo {
            return Photo(
                dbId = entity.id,
                name = entity.name,
                localLocation = entity.uri?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) },
                remoteLocation = entity.remoteUrl,
                lat = entity.lat,
                lng = entity.lng,
                accuracy = entity.accuracy,
                editOfDbId = entity.editOfId,
                deleted = entity.deleted,
                updated = entity.updated,
                new = false
            )
        }
    }
}
