/*
 * Room DAO for the photo table, built the same way as the area DAO. It offers a synchronous read
 * filtered by role, Observable reads with and without the deleted filter, bulk deletes, and
 * replacing inserts.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixvitec.spectrum.data.local.Entities.Photo

import io.reactivex.Observable

@Dao
interface PhotoDao {
    /**
     * Synchronous, and always excludes rows with deleted = 1.
     */
    @Query("SELECT * FROM photo WHERE subkegiatan_id=:subkegiatanId AND deleted = 0 AND is_pengusul=:isPengusul")
    fun getBySubKegiatanAndRole(subkegiatanId: Int, isPengusul: Boolean): List<Photo>

    /**
     * The deleted flag is a parameter here; the default false returns only live rows.
     */
    @Query("SELECT * FROM photo WHERE subkegiatan_id=:subkegiatanId AND deleted = :deleted")
    fun getBySubKegiatan(subkegiatanId: Int, deleted: Boolean = false): Observable<List<Photo>>

    @Query("SELECT * FROM photo WHERE subkegiatan_id=:subkegiatanId")
    fun getBySubKegiatanOnly(subkegiatanId: Int): Observable<List<Photo>>

    @Query("SELECT * FROM photo WHERE id=:id")
    fun getById(id: Int): Photo?

    @Query("SELECT * FROM photo")
    fun all(): Observable<List<Photo>>

    @Query("DELETE FROM photo")
    fun deleteAll()

    /**
     * Deletes every photo of the sub-kegiatan, including soft-deleted ones.
     */
    @Query("DELETE FROM photo WHERE subkegiatan_id=:id")
    fun deleteBySubKegiatan(id: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: Photo)

    /**
     * REPLACE overwrites existing rows with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: List<Photo>)
}
