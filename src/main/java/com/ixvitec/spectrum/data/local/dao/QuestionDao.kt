/*
 * Room DAO for question rows, with type-filtered reads, lookup by string id, and replacing inserts
 * and updates.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixvitec.spectrum.data.local.Entities.Question

import io.reactivex.Observable

@Dao
interface QuestionDao {

    /**
     * is_pengusul is fixed to 1 here. This synchronous variant must run off the main thread.
     */
    @Query("SELECT * FROM question WHERE deleted=0 AND is_pengusul=1 AND question_type=:id")
    fun allByTypeC(id: Int): List<Question>

    /**
     * Same filter as allByTypeC, but it re-emits whenever the question table changes.
     */
    @Query("SELECT * FROM question WHERE deleted=0 AND is_pengusul=1 AND question_type=:id")
    fun allByType(id: Int): Observable<List<Question>>

    @Query("SELECT * FROM question WHERE id=:id")
    fun getById(id: String): Observable<Question>

    @Query("SELECT * FROM question")
    fun all(): Observable<List<Question>>

    @Query("DELETE FROM question")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: Question)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entity: List<Question>)

    /**
     * Matches on primary key; a question that is not stored is left unwritten.
     */
    @Update
    fun update(entity: Question)
}
