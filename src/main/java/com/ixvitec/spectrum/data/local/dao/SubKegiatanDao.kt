/*
 * Room DAO for sub_kegiatan. It supports paged keyword search under a kegiatan, lookup by id_aksi
 * or id, and single and bulk inserts and updates.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixvitec.spectrum.data.local.Entities.SubKegiatan

import io.reactivex.Observable

@Dao
interface SubKegiatanDao {
    /**
     * keyword goes straight into LIKE, so the caller adds any wildcards, e.g. "%desa%". With limit
     * 20 and offset 40 it returns the third page of 20. No ORDER BY is given, so row order is
     * whatever SQLite yields.
     */
    @Query("SELECT * FROM sub_kegiatan WHERE kegiatan_id=:id AND nama_locus_survey LIKE :keyword LIMIT :limit OFFSET :offset ")
    fun getByKegiatan(id: Int, limit: Int, offset: Int, keyword: String): Observable<List<SubKegiatan>>

    /**
     * Despite the names, limit binds to id_aksi and offset binds to id. A row matches when its id
     * equals offset or its name matches keyword.
     */
    @Query("SELECT * FROM sub_kegiatan WHERE kegiatan_id=:id AND id_aksi=:limit AND (id=:offset OR nama_locus_survey LIKE :keyword)")
    fun getByKegiatanDraft(id: Int, limit: Int, offset: Int, keyword: String): Observable<List<SubKegiatan>>

    /**
     * Synchronous, with no kegiatan filter.
     */
    @Query("SELECT * FROM sub_kegiatan WHERE id_aksi=:idAksi ")
    fun getByIdAksi(idAksi: Int): List<SubKegiatan>

    @Query("SELECT * FROM sub_kegiatan WHERE id=:id")
    fun getById(id: Int): Observable<SubKegiatan>

    @Query("SELECT * FROM sub_kegiatan")
    fun all(): Observable<List<SubKegiatan>>

    @Query("DELETE FROM sub_kegiatan")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: SubKegiatan)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entity: List<SubKegiatan>)

    @Update
    fun update(entity: SubKegiatan)

    /**
     * Each entity is matched by primary key; unmatched ones are skipped.
     */
    @Update
    fun updateAll(entities: List<SubKegiatan>)
}
