/*
 * Parcelable area model whose polygon is a list of Position vertices. It converts to and from the
 * Entities.Area row, storing the polygon as GeoJSON Feature JSON. toGeoJson closes the ring with
 * circular before building the Feature, and fromEntity reads the outer ring back with getPolygon
 * and reopens it with uncircular, so the in-memory list never repeats its first point.
 */
package com.ixvitec.spectrum.data.model

import android.os.Parcelable

import com.ixvitec.spectrum.core.utils.maps.SphericalUtil
import com.ixvitec.spectrum.data.local.Entities
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import kotlinx.android.parcel.Parcelize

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
     * The result of SphericalUtil.computeArea is divided by 10000; if it is in square metres, e.g.
     * 25000, this gives 2.5 hectares.
     */
    fun getCalculatedArea(): Double {
        val areaInSqMeter = SphericalUtil.computeArea(polygon.map { it.toLatLng() })
        return areaInSqMeter / 10000
    }

    /**
     * The new flag is not stored in the entity.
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
        // A null polygon gives an empty list, and new falls back to its default false.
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

fun Area.toGeoJson(): Feature {
    // GeoJSON needs a closed ring, so circular repeats the first vertex. The result is a single
    // outer ring, with Points built longitude first.
    val coordinates = listOf(this.polygon.circular().map { Point.fromLngLat(it.longitude, it.latitude) })
    val polygon = Polygon.fromLngLats(coordinates)
    return Feature.fromGeometry(polygon).also {
        it.addStringProperty("name", this.name)
    }
}

fun Feature.getPolygon(): List<Position> {
    // Throws ClassCastException if the geometry is not a Polygon. Only ring 0 is read, so any
    // holes are dropped.
    return (this.geometry() as Polygon).coordinates()[0].map {
        Position(it.latitude(), it.longitude())
    }
}

fun List<Position>.circular(): List<Position> {
    // [A,B,C] becomes [A,B,C,A]. Empty, single-point or already-closed lists come back unchanged.
    if( this.size > 1 && this.first() != this.last())
        return this + this.first()
    return this
}

fun List<Position>.uncircular(): List<Position> {
    // [A,B,C,A] becomes [A,B,C], and the result is a subList view over the receiver.
    if(this.size > 1 && this.first() == this.last()) {
        return this.subList(0, this.size - 1)
    }
    return this
}
