@file:JvmName("AreaKt")

package com.ixvitec.spectrum.data.model

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon

fun Area.toGeoJson(): Feature {
    // Closes the ring because GeoJSON needs matching first and last positions. GeoJSON puts
    // longitude before latitude.
    val coordinates = listOf(this.polygon.circular().map { Point.fromLngLat(it.longitude, it.latitude) })
    val polygon = Polygon.fromLngLats(coordinates)
    return Feature.fromGeometry(polygon).also {
        it.addStringProperty("name", this.name)
    }
}

fun Feature.getPolygon(): List<Position> {
    // Reads only the outer ring and throws ClassCastException if the geometry is not a Polygon.
    return (this.geometry() as Polygon).coordinates()[0].map {
        Position(it.latitude(), it.longitude())
    }
}

/**
 * [A, B, C] becomes [A, B, C, A]. Lists of zero or one point are returned unchanged.
 */
fun List<Position>.circular(): List<Position> {
    if( this.size > 1 && this.first() != this.last())
        return this + this.first()
    return this
}

/**
 * Undoes circular, so [A, B, C, A] becomes [A, B, C].
 */
fun List<Position>.uncircular(): List<Position> {
    if(this.size > 1 && this.first() == this.last()) {
        return this.subList(0, this.size - 1)
    }
    return this
}
