package com.ixvitec.spectrum.data.model

import android.os.Parcelable

import com.ixvitec.spectrum.core.utils.maps.SphericalUtil
import com.ixvitec.spectrum.data.local.Entities
import com.mapbox.geojson.Feature
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be passed through a Bundle.
 */
@Parcelize
data class Area(
    var dbId: Int = 0,
    val name: String,
    val polygon: List<Position> = emptyList(),
    val editOfDbId: Int = -1,
    val deleted: Boolean = false,
    val updated: Boolean = false,
    val new: Boolean = false,
): Parcelable {

    /**
     * Divides by 10,000, so 25,000 square meters returns 2.5 hectares.
     */
    fun getCalculatedArea(): Double {
        val areaInSqMeter = SphericalUtil.computeArea(polygon.map { it.toLatLng() })
        return areaInSqMeter / 10000
    }

    /**
     * The polygon is stored as a GeoJSON Feature string that includes the closing point.
     */
    fun toEntities(subkegiatanId: Int) = Entities.Area(
        id = this.dbId,
        subKegiatanId = subkegiatanId,
        name = this.name,
        polygon = this.toGeoJson().toJson(),
        deleted = this.deleted,
        updated = this.updated,
        editOfId = this.editOfDbId,
    )

    companion object {
        // A null polygon column gives an empty list, and the stored closing point is removed
        // again. new is not restored, so it stays false.
        fun fromEntity(entity: Entities.Area): Area {
            return Area(
                entity.id,
                entity.name,
                entity.polygon?.let { Feature.fromJson(it).getPolygon().uncircular() } ?: emptyList(),
                entity.editOfId,
                entity.deleted,
                entity.updated,
            )
        }
    }

}
