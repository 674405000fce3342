/*
 * Room database holding the six entity tables, shared as one instance for the whole process.
 * Callers get it through getInstance(context), getInstance() or the instance property, then reach
 * each table through its DAO accessor. Only the first of these calls builds the database; every
 * later call returns the same object. The schema is version 1 with a destructive fallback, so a
 * version change without a migration drops all stored rows.
 */
package com.ixvitec.spectrum.data.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.data.local.dao.AnswerDao
import com.ixvitec.spectrum.data.local.dao.AreaDao
import com.ixvitec.spectrum.data.local.dao.KegiatanDao
import com.ixvitec.spectrum.data.local.dao.PhotoDao
import com.ixvitec.spectrum.data.local.dao.QuestionDao
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao

@Database(
    entities = [
        Entities.Kegiatan::class,
        Entities.SubKegiatan::class,
        Entities.Area::class,
        Entities.Photo::class,
        Entities.Question::class,
        Entities.Answer::class
    ],
    version = 1,
    exportSchema = false
)
abstract class SpectrumDatabase : RoomDatabase() {

    companion object {
        @Volatile private var INSTANCE: SpectrumDatabase? = null

        fun getInstance(context: Context):
                SpectrumDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock covers two threads that both saw null
                // outside it: only the first one to enter builds the database. After that, the
                // context argument is ignored.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        /**
         * Uses BaseApp.context, so it only works once that value can be read.
         */
        fun getInstance(): SpectrumDatabase {
            return getInstance(BaseApp.context)
        }

        /**
         * The JvmName makes Java callers see the getter as instance(). Like getInstance(), the
         * first read builds the database.
         */
        @get:JvmName("instance") val instance: SpectrumDatabase get() = getInstance()

        /**
         * applicationContext stops the singleton from keeping an activity alive. With
         * fallbackToDestructiveMigration, Room recreates the tables and loses their data when the
         * stored version differs and there is no migration.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                SpectrumDatabase::class.java, "pengusul.db"
            )
            .fallbackToDestructiveMigration()
            .build()

    }

    abstract fun kegiatanDao(): KegiatanDao
    abstract fun subKegiatanDao(): SubKegiatanDao
    abstract fun areaDao(): AreaDao
    abstract fun photoDao(): PhotoDao
    abstract fun questionDao(): QuestionDao
    abstract fun answerDao(): AnswerDao

}
