/*
 * Room DAO for the area table, keyed by sub-kegiatan. It offers a synchronous filtered read,
 * Observable reads with and without the deleted filter, bulk deletes, and replacing inserts.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixvitec.spectrum.data.local.Entities.Area

import io.reactivex.Observable

@Dao
interface AreaDao {
    /**
     * Runs synchronously and always skips rows with deleted = 1.
     */
    @Query("SELECT * FROM area WHERE subkegiatan_id=:id AND deleted = 0 AND is_pengusul=:isPengusul")
    fun getBySubKegiatanAndRole(id: Int, isPengusul: Boolean): List<Area>

    /**
     * Default false returns live rows; passing true returns only rows with the deleted flag set.
     */
    @Query("SELECT * FROM area WHERE subkegiatan_id=:kegiatanId AND deleted = :deleted")
    fun getBySubKegiatanAndDeleted(kegiatanId: Int, deleted: Boolean = false): Observable<List<Area>>

    @Query("SELECT * FROM area WHERE subkegiatan_id=:kegiatanId")
    fun getBySubKegiatanOnly(kegiatanId: Int): Observable<List<Area>>

    @Query("SELECT * FROM area WHERE id=:id")
    fun getById(id: Int): Area?

    @Query("SELECT * FROM area")
    fun all(): Observable<List<Area>>

    @Query("DELETE FROM area")
    fun deleteAll()

    /**
     * Removes every row of the sub-kegiatan, whatever its deleted flag.
     */
    @Query("DELETE FROM area WHERE subkegiatan_id=:id")
    fun deleteBySubKegiatan(id: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: Area)

    /**
     * Rows whose primary key is already stored are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: List<Area>)
}
