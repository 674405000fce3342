/*
 * Room DAO for the answer table. Reads come back either as RxJava Observables, which Room re-emits
 * whenever the queried tables change, or as plain lists run on the calling thread. Answers are
 * picked by sub-kegiatan and, through a join to question, by question type and the is_pengusul
 * flag.
 */
package com.ixvitec.spectrum.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixvitec.spectrum.data.local.Entities.Answer

import io.reactivex.Observable

@Dao
interface AnswerDao {

    /**
     * The WHERE tests on q columns fail on the NULLs a missing question produces. Answers without
     * a matching question are therefore left out, even though this is a LEFT JOIN.
     */
    @Query("SELECT a.* FROM answer a LEFT JOIN question q ON a.question_id = q.id " +
            "WHERE a.subkegiatan_id=:subKegiatan " +
            "AND a.deleted = 0 " +
            "AND q.deleted = 0 " +
            "AND q.is_pengusul = :isPengusul " +
            "AND q.question_type = :surveyTypeId")
    fun allByKegiatanSurveyType(subKegiatan: Int, surveyTypeId: Int, isPengusul: Boolean = true): Observable<List<Answer>>

    @Query("SELECT a.* FROM answer a LEFT JOIN question q ON a.question_id = q.id " +
            "WHERE a.subkegiatan_id=:subKegiatan " +
            "AND a.deleted = 0 " +
            "AND q.deleted = 0 " +
            "AND q.is_pengusul = :isPengusul " +
            "AND q.question_type = :surveyTypeId")
    /**
     * Runs the same query as allByKegiatanSurveyType but returns the list directly. The builder
     * does not allow main-thread queries, so Room throws if this is called on the main thread.
     */
    fun allByKegiatanSurveyTypeC(subKegiatan: Int, surveyTypeId: Int,
                                 isPengusul: Boolean = true): List<Answer>

    /**
     * No deleted filter is applied, and since only a.* is selected, answers without a matching
     * question still appear.
     */
    @Query("SELECT a.* FROM answer a LEFT JOIN question q ON a.question_id = q.id WHERE a.subkegiatan_id=:subKegiatan")
    fun allBySubkegiatan(subKegiatan: Int): Observable<List<Answer>>

    @Query("SELECT * FROM answer WHERE id=:id")
    fun getById(id: String): Observable<Answer>

    @Query("SELECT * FROM answer")
    fun all(): Observable<List<Answer>>

    @Query("DELETE FROM answer")
    fun deleteAll()

    /**
     * isPengusul defaults to false here but to true in the reads. A call that omits the flag
     * deletes rows whose question has is_pengusul = 0.
     */
    @Query("DELETE FROM answer WHERE subkegiatan_id=:subKegiatan AND id IN " +
            "(SELECT a.id FROM answer a LEFT JOIN question q ON a.question_id = q.id " +
            "WHERE q.question_type = :surveyTypeId AND q.is_pengusul = :isPengusul)")
    fun deleteBySubkegiatanSurveyType(subKegiatan: Int, surveyTypeId: Int, isPengusul: Boolean = false)

    /**
     * REPLACE overwrites any stored answer with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: Answer)
}
