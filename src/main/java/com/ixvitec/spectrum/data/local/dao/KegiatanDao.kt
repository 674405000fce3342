/*
 * Room DAO for kegiatan. Its list queries join sub_kegiatan and return KegiatanDisplay rows
 * carrying a sub_kegiatan_count.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixvitec.spectrum.data.local.Entities.Kegiatan
import com.ixvitec.spectrum.data.local.Entities.KegiatanDisplay

import io.reactivex.Observable

@Dao
interface KegiatanDao {

    /**
     * COUNT(subkeg.id) counts only matched sub rows. A 'buat-survey' kegiatan with no sub rows
     * appears with count 0. For 'kirim-survey', only sub rows with status_sub = 7 pass the filter,
     * so the count covers just those, and a kegiatan with none is omitted.
     */
    @Query("SELECT k.*, COUNT(subkeg.id) as sub_kegiatan_count " +
            "FROM kegiatan k LEFT JOIN sub_kegiatan subkeg ON k.id = subkeg.kegiatan_id " +
            "WHERE k.kategori = 'buat-survey' OR (k.kategori = 'kirim-survey' AND subkeg.status_sub=7) " +
            "GROUP BY k.id")
    fun all(): Observable<List<KegiatanDisplay>>

    /**
     * The status_sub = 0 test sits in the WHERE clause. A 'buat-survey' kegiatan with no status-0
     * sub rows is dropped rather than shown with count 0.
     */
    @Query("SELECT k.*, COUNT(subkeg.id) as sub_kegiatan_count " +
            "FROM kegiatan k LEFT JOIN sub_kegiatan subkeg ON k.id = subkeg.kegiatan_id " +
            "WHERE k.kategori = 'buat-survey' AND subkeg.status_sub=0 " +
            "GROUP BY k.id")
    fun allDraft(): Observable<List<KegiatanDisplay>>

    @Query("SELECT k.*, COUNT(subkeg.id) as sub_kegiatan_count " +
            "FROM kegiatan k LEFT JOIN sub_kegiatan subkeg ON k.id = subkeg.kegiatan_id " +
            "WHERE k.id=:id " +
            "GROUP BY k.id")
    /**
     * Counts every sub row of the kegiatan, with no status filter.
     */
    fun getDisplayById(id: Int): Observable<KegiatanDisplay>

    @Query("SELECT * FROM kegiatan WHERE id=:id")
    fun getById(id: Int): Observable<Kegiatan>

    @Query("DELETE FROM kegiatan")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(kegiatan: List<Kegiatan>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(kegiatan: Kegiatan)
    @Update
    fun update(entity: Kegiatan)
}
