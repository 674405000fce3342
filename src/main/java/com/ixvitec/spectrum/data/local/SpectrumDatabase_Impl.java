/*
 * Builds the local SQLite store for six related tables through the Room persistence library. The
 * open helper's delegate creates, drops and checks the schema. On each open it switches on foreign
 * keys and starts table-change tracking. clearAllTables empties every table inside one transaction
 * and then compacts the file. Each DAO getter makes its implementation at most once, using
 * double-checked locking on the database instance, so all callers share one DAO per type.
 */
package com.ixvitec.spectrum.data.local;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvitec.spectrum.data.local.dao.AnswerDao;
import com.ixvitec.spectrum.data.local.dao.AnswerDao_Impl;
import com.ixvitec.spectrum.data.local.dao.AreaDao;
import com.ixvitec.spectrum.data.local.dao.AreaDao_Impl;
import com.ixvitec.spectrum.data.local.dao.KegiatanDao;
import com.ixvitec.spectrum.data.local.dao.KegiatanDao_Impl;
import com.ixvitec.spectrum.data.local.dao.PhotoDao;
import com.ixvitec.spectrum.data.local.dao.PhotoDao_Impl;
import com.ixvitec.spectrum.data.local.dao.QuestionDao;
import com.ixvitec.spectrum.data.local.dao.QuestionDao_Impl;
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao;
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database returned for SpectrumDatabase. It supplies the schema, the invalidation
 * tracker, table clearing and the six DAO instances that Room asks the abstract class for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpectrumDatabase_Impl extends SpectrumDatabase {
  // Each of the six DAO fields starts null and is filled at most once by its getter. They are
  // volatile so that a thread on the unsynchronized fast path sees a fully constructed DAO once
  // another thread has published it under the lock.
  private volatile KegiatanDao _kegiatanDao;

  private volatile SubKegiatanDao _subKegiatanDao;

  private volatile AreaDao _areaDao;

  private volatile PhotoDao _photoDao;

  private volatile QuestionDao _questionDao;

  private volatile AnswerDao _answerDao;

  // Room calls this once while building the database, and every connection's lifecycle events are
  // routed through the returned helper. The delegate's methods run inside RoomOpenHelper's create,
  // upgrade and open handling, not directly from app code.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate declares schema version 27. If the file on disk has an older version, Room runs
    // the configured migrations and then validateMigration; if it has no file, it runs
    // createAllTables and onCreate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(27) {
      // Every statement uses IF NOT EXISTS, so a repeated run leaves existing tables and their
      // rows untouched. Parent tables are created before the tables whose foreign keys point at
      // them.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The idAksi key is assigned by AUTOINCREMENT, so ids are never reused after deletes. Only
        // totalBantuan, totalBantuanUsd and lokasi accept NULL, so an insert that leaves any other
        // column null fails with a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Kegiatan` (`idAksi` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `akunNumber` TEXT NOT NULL, `alihTeknologi` TEXT NOT NULL, `bidang` TEXT NOT NULL, `durasi` TEXT NOT NULL, `isAksi` INTEGER NOT NULL, `isSupport` INTEGER NOT NULL, `jnsAksi` TEXT NOT NULL, `keterkaitanProgram` TEXT NOT NULL, `keterkaitanProgramLainnya` TEXT NOT NULL, `nama` TEXT NOT NULL, `peningkatanKapasitas` TEXT NOT NULL, `skema` TEXT NOT NULL, `statusPelaksanaan` TEXT NOT NULL, `statusPendanaan` TEXT NOT NULL, `sumberDana` TEXT NOT NULL, `tenagaAhli` TEXT NOT NULL, `tglAkhir` TEXT NOT NULL, `tglMulai` TEXT NOT NULL, `totalBantuan` TEXT, `totalBantuanUsd` INTEGER, `tujuanKhusus` TEXT NOT NULL, `tujuanUmum` TEXT NOT NULL, `lokasi` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `isFinished` INTEGER NOT NULL)");
        // Deleting a Kegiatan row deletes its SubKegiatan rows. Through the cascades on Area,
        // Photo and Answer, it also deletes everything attached to them, but only on connections
        // where foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubKegiatan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idRemote` INTEGER NOT NULL, `idAksi` INTEGER NOT NULL, `idTypeSurvey` INTEGER NOT NULL, `kegiatan` TEXT NOT NULL, `komponen` TEXT NOT NULL, `sektor` TEXT NOT NULL, `sub_kegiatan` TEXT NOT NULL, `jawaban` TEXT NOT NULL, `intro` TEXT NOT NULL, `is_required` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `locked` INTEGER NOT NULL, FOREIGN KEY(`idAksi`) REFERENCES `Kegiatan`(`idAksi`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Question has no foreign keys, so questions survive when activities are deleted. Its
        // branching and optional fields (go_to, go_to_yes, go_to_no, repeat_from, choices, unit,
        // help_text, matching) are all nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`id_question` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_type_survey` INTEGER NOT NULL, `label` TEXT NOT NULL, `type_field` TEXT NOT NULL, `choices` TEXT, `unit` TEXT, `go_to` INTEGER, `go_to_yes` INTEGER, `go_to_no` INTEGER, `repeat_from` INTEGER, `help_text` TEXT, `required` INTEGER NOT NULL, `first_question` INTEGER NOT NULL, `matching` TEXT)");
        // Area rows belong to a SubKegiatan and cascade away with it. Only polygon may be NULL, so
        // name, the three flags and editOfId must always be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Area` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subKegiatanId` INTEGER NOT NULL, `name` TEXT NOT NULL, `polygon` TEXT, `deleted` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `isPengusul` INTEGER NOT NULL, `editOfId` INTEGER NOT NULL, FOREIGN KEY(`subKegiatanId`) REFERENCES `SubKegiatan`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The lat, lng and accuracy columns are REAL NOT NULL, so a photo row needs numeric
        // coordinates even when only uri or remoteUrl, both nullable, is known.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subKegiatanId` INTEGER NOT NULL, `name` TEXT NOT NULL, `uri` TEXT, `remoteUrl` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `accuracy` REAL NOT NULL, `deleted` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `isPengusul` INTEGER NOT NULL, `editOfId` INTEGER NOT NULL, FOREIGN KEY(`subKegiatanId`) REFERENCES `SubKegiatan`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Answer has two parents. Removing either its Question or its SubKegiatan deletes the
        // answer, and inserting one requires both referenced rows to already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Answer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` INTEGER NOT NULL, `subKegiatanId` INTEGER NOT NULL, `surveyTypeId` INTEGER NOT NULL, `value` TEXT, `isLast` INTEGER NOT NULL, `isPengusul` INTEGER NOT NULL, FOREIGN KEY(`questionId`) REFERENCES `Question`(`id_question`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`subKegiatanId`) REFERENCES `SubKegiatan`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room's bookkeeping table holds a single row with the schema identity string.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored string equals the first hash given to RoomOpenHelper. On a later open, a
        // stored value that differs from it makes Room reject the file instead of using a
        // mismatched schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"da4076ccbb1c97f0e015403a31e05672\")");
      }

      // Room uses this when it rebuilds the schema instead of migrating. It removes the six data
      // tables and leaves room_master_table in place, and createAllTables afterwards rewrites its
      // row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Kegiatan`");
        db.execSQL("DROP TABLE IF EXISTS `SubKegiatan`");
        db.execSQL("DROP TABLE IF EXISTS `Question`");
        db.execSQL("DROP TABLE IF EXISTS `Area`");
        db.execSQL("DROP TABLE IF EXISTS `Photo`");
        db.execSQL("DROP TABLE IF EXISTS `Answer`");
      }

      // Runs only when the file is first created, after createAllTables. It forwards the event to
      // every callback registered on the database builder, in registration order.
      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored before anything else so that later steps and the callbacks can
        // reach it through the database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks run, so writes made
        // inside those callbacks already notify observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Called after migrations have run. For each table it builds the expected shape and compares
      // it with what TableInfo.read finds in the file, throwing on the first mismatch. A migration
      // that leaves a column type, nullability, key or foreign key different therefore stops the
      // open.
      @Override
      protected void validateMigration(@NonNull final SupportSQLiteDatabase db) {
        // Each Column takes name, declared type, a notNull flag and a primary-key position. For
        // example, idAksi is INTEGER, not null, key position 1, while every non-key column uses
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsKegiatan = new HashMap<String, TableInfo.Column>(27);
        _columnsKegiatan.put("idAksi", new TableInfo.Column("idAksi", "INTEGER", true, 1));
        _columnsKegiatan.put("akunNumber", new TableInfo.Column("akunNumber", "TEXT", true, 0));
        _columnsKegiatan.put("alihTeknologi", new TableInfo.Column("alihTeknologi", "TEXT", true, 0));
        _columnsKegiatan.put("bidang", new TableInfo.Column("bidang", "TEXT", true, 0));
        _columnsKegiatan.put("durasi", new TableInfo.Column("durasi", "TEXT", true, 0));
        _columnsKegiatan.put("isAksi", new TableInfo.Column("isAksi", "INTEGER", true, 0));
        _columnsKegiatan.put("isSupport", new TableInfo.Column("isSupport", "INTEGER", true, 0));
        _columnsKegiatan.put("jnsAksi", new TableInfo.Column("jnsAksi", "TEXT", true, 0));
        _columnsKegiatan.put("keterkaitanProgram", new TableInfo.Column("keterkaitanProgram", "TEXT", true, 0));
        _columnsKegiatan.put("keterkaitanProgramLainnya", new TableInfo.Column("keterkaitanProgramLainnya", "TEXT", true, 0));
        _columnsKegiatan.put("nama", new TableInfo.Column("nama", "TEXT", true, 0));
        _columnsKegiatan.put("peningkatanKapasitas", new TableInfo.Column("peningkatanKapasitas", "TEXT", true, 0));
        _columnsKegiatan.put("skema", new TableInfo.Column("skema", "TEXT", true, 0));
        _columnsKegiatan.put("statusPelaksanaan", new TableInfo.Column("statusPelaksanaan", "TEXT", true, 0));
        _columnsKegiatan.put("statusPendanaan", new TableInfo.Column("statusPendanaan", "TEXT", true, 0));
        _columnsKegiatan.put("sumberDana", new TableInfo.Column("sumberDana", "TEXT", true, 0));
        _columnsKegiatan.put("tenagaAhli", new TableInfo.Column("tenagaAhli", "TEXT", true, 0));
        _columnsKegiatan.put("tglAkhir", new TableInfo.Column("tglAkhir", "TEXT", true, 0));
        _columnsKegiatan.put("tglMulai", new TableInfo.Column("tglMulai", "TEXT", true, 0));
        // These three Kegiatan columns are passed notNull false, which matches the nullable
        // columns in the CREATE statement.
        _columnsKegiatan.put("totalBantuan", new TableInfo.Column("totalBantuan", "TEXT", false, 0));
        _columnsKegiatan.put("totalBantuanUsd", new TableInfo.Column("totalBantuanUsd", "INTEGER", false, 0));
        _columnsKegiatan.put("tujuanKhusus", new TableInfo.Column("tujuanKhusus", "TEXT", true, 0));
        _columnsKegiatan.put("tujuanUmum", new TableInfo.Column("tujuanUmum", "TEXT", true, 0));
        _columnsKegiatan.put("lokasi", new TableInfo.Column("lokasi", "TEXT", false, 0));
        _columnsKegiatan.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0));
        _columnsKegiatan.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0));
        _columnsKegiatan.put("isFinished", new TableInfo.Column("isFinished", "INTEGER", true, 0));
        // Both sets are empty, so the check expects Kegiatan to have no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysKegiatan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKegiatan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKegiatan = new TableInfo("Kegiatan", _columnsKegiatan, _foreignKeysKegiatan, _indicesKegiatan);
        // This reads the live table definition from the file being opened, including its columns,
        // foreign keys and indices.
        final TableInfo _existingKegiatan = TableInfo.read(db, "Kegiatan");
        // TableInfo equality compares the table name, columns, foreign keys and indices. The
        // exception message prints both shapes so the differing part can be spotted.
        if (!_infoKegiatan.equals(_existingKegiatan)) {
          throw new IllegalStateException("Migration didn't properly handle Kegiatan(com.ixvitec.spectrum.data.local.Entities.Kegiatan).\n"
                  + " Expected:\n" + _infoKegiatan + "\n"
                  + " Found:\n" + _existingKegiatan);
        }
        // The map holds SubKegiatan's thirteen columns, matching its CREATE statement one for one.
        final HashMap<String, TableInfo.Column> _columnsSubKegiatan = new HashMap<String, TableInfo.Column>(13);
        _columnsSubKegiatan.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSubKegiatan.put("idRemote", new TableInfo.Column("idRemote", "INTEGER", true, 0));
        _columnsSubKegiatan.put("idAksi", new TableInfo.Column("idAksi", "INTEGER", true, 0));
        _columnsSubKegiatan.put("idTypeSurvey", new TableInfo.Column("idTypeSurvey", "INTEGER", true, 0));
        _columnsSubKegiatan.put("kegiatan", new TableInfo.Column("kegiatan", "TEXT", true, 0));
        _columnsSubKegiatan.put("komponen", new TableInfo.Column("komponen", "TEXT", true, 0));
        _columnsSubKegiatan.put("sektor", new TableInfo.Column("sektor", "TEXT", true, 0));
        _columnsSubKegiatan.put("sub_kegiatan", new TableInfo.Column("sub_kegiatan", "TEXT", true, 0));
        _columnsSubKegiatan.put("jawaban", new TableInfo.Column("jawaban", "TEXT", true, 0));
        _columnsSubKegiatan.put("intro", new TableInfo.Column("intro", "TEXT", true, 0));
        _columnsSubKegiatan.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0));
        _columnsSubKegiatan.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0));
        _columnsSubKegiatan.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubKegiatan = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must match the CREATE statement exactly,
        // down to CASCADE and NO ACTION.
        _foreignKeysSubKegiatan.add(new TableInfo.ForeignKey("Kegiatan", "CASCADE", "NO ACTION", Arrays.asList("idAksi"), Arrays.asList("idAksi")));
        final HashSet<TableInfo.Index> _indicesSubKegiatan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubKegiatan = new TableInfo("SubKegiatan", _columnsSubKegiatan, _foreignKeysSubKegiatan, _indicesSubKegiatan);
        final TableInfo _existingSubKegiatan = TableInfo.read(db, "SubKegiatan");
        if (!_infoSubKegiatan.equals(_existingSubKegiatan)) {
          throw new IllegalStateException("Migration didn't properly handle SubKegiatan(com.ixvitec.spectrum.data.local.Entities.SubKegiatan).\n"
                  + " Expected:\n" + _infoSubKegiatan + "\n"
                  + " Found:\n" + _existingSubKegiatan);
        }
        // Question expects fourteen columns and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(14);
        _columnsQuestion.put("id_question", new TableInfo.Column("id_question", "INTEGER", true, 1));
        _columnsQuestion.put("id_type_survey", new TableInfo.Column("id_type_survey", "INTEGER", true, 0));
        _columnsQuestion.put("label", new TableInfo.Column("label", "TEXT", true, 0));
        _columnsQuestion.put("type_field", new TableInfo.Column("type_field", "TEXT", true, 0));
        _columnsQuestion.put("choices", new TableInfo.Column("choices", "TEXT", false, 0));
        _columnsQuestion.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsQuestion.put("go_to", new TableInfo.Column("go_to", "INTEGER", false, 0));
        _columnsQuestion.put("go_to_yes", new TableInfo.Column("go_to_yes", "INTEGER", false, 0));
        _columnsQuestion.put("go_to_no", new TableInfo.Column("go_to_no", "INTEGER", false, 0));
        _columnsQuestion.put("repeat_from", new TableInfo.Column("repeat_from", "INTEGER", false, 0));
        _columnsQuestion.put("help_text", new TableInfo.Column("help_text", "TEXT", false, 0));
        _columnsQuestion.put("required", new TableInfo.Column("required", "INTEGER", true, 0));
        _columnsQuestion.put("first_question", new TableInfo.Column("first_question", "INTEGER", true, 0));
        _columnsQuestion.put("matching", new TableInfo.Column("matching", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo("Question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final TableInfo _existingQuestion = TableInfo.read(db, "Question");
        if (!_infoQuestion.equals(_existingQuestion)) {
          throw new IllegalStateException("Migration didn't properly handle Question(com.ixvitec.spectrum.data.local.Entities.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        // Area's check mirrors Photo's: a single cascade key on subKegiatanId referencing
        // SubKegiatan.id.
        final HashMap<String, TableInfo.Column> _columnsArea = new HashMap<String, TableInfo.Column>(8);
        _columnsArea.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsArea.put("subKegiatanId", new TableInfo.Column("subKegiatanId", "INTEGER", true, 0));
        _columnsArea.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsArea.put("polygon", new TableInfo.Column("polygon", "TEXT", false, 0));
        _columnsArea.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsArea.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsArea.put("isPengusul", new TableInfo.Column("isPengusul", "INTEGER", true, 0));
        _columnsArea.put("editOfId", new TableInfo.Column("editOfId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArea = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysArea.add(new TableInfo.ForeignKey("SubKegiatan", "CASCADE", "NO ACTION", Arrays.asList("subKegiatanId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArea = new TableInfo("Area", _columnsArea, _foreignKeysArea, _indicesArea);
        final TableInfo _existingArea = TableInfo.read(db, "Area");
        if (!_infoArea.equals(_existingArea)) {
          throw new IllegalStateException("Migration didn't properly handle Area(com.ixvitec.spectrum.data.local.Entities.Area).\n"
                  + " Expected:\n" + _infoArea + "\n"
                  + " Found:\n" + _existingArea);
        }
        // Photo's three REAL columns must be declared REAL in the file. A migration that created
        // them as INTEGER would fail here.
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(12);
        _columnsPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhoto.put("subKegiatanId", new TableInfo.Column("subKegiatanId", "INTEGER", true, 0));
        _columnsPhoto.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsPhoto.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
        _columnsPhoto.put("remoteUrl", new TableInfo.Column("remoteUrl", "TEXT", false, 0));
        _columnsPhoto.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsPhoto.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsPhoto.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
        _columnsPhoto.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsPhoto.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsPhoto.put("isPengusul", new TableInfo.Column("isPengusul", "INTEGER", true, 0));
        _columnsPhoto.put("editOfId", new TableInfo.Column("editOfId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPhoto.add(new TableInfo.ForeignKey("SubKegiatan", "CASCADE", "NO ACTION", Arrays.asList("subKegiatanId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoto = new TableInfo("Photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        final TableInfo _existingPhoto = TableInfo.read(db, "Photo");
        if (!_infoPhoto.equals(_existingPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle Photo(com.ixvitec.spectrum.data.local.Entities.Photo).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
        // Answer is checked last and is the only table with two foreign keys.
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(7);
        _columnsAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAnswer.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0));
        _columnsAnswer.put("subKegiatanId", new TableInfo.Column("subKegiatanId", "INTEGER", true, 0));
        _columnsAnswer.put("surveyTypeId", new TableInfo.Column("surveyTypeId", "INTEGER", true, 0));
        _columnsAnswer.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsAnswer.put("isLast", new TableInfo.Column("isLast", "INTEGER", true, 0));
        _columnsAnswer.put("isPengusul", new TableInfo.Column("isPengusul", "INTEGER", true, 0));
        // The set is sized for two keys. Because it is a set, the order in which the keys are
        // added does not affect the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysAnswer.add(new TableInfo.ForeignKey("Question", "CASCADE", "NO ACTION", Arrays.asList("questionId"), Arrays.asList("id_question")));
        _foreignKeysAnswer.add(new TableInfo.ForeignKey("SubKegiatan", "CASCADE", "NO ACTION", Arrays.asList("subKegiatanId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswer = new TableInfo("Answer", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(db, "Answer");
        if (!_infoAnswer.equals(_existingAnswer)) {
          throw new IllegalStateException("Migration didn't properly handle Answer(com.ixvitec.spectrum.data.local.Entities.Answer).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
      }
    }, "da4076ccbb1c97f0e015403a31e05672", "ba04f96e31f3522617e33edb885c2758");
    // The helper configuration takes its context and file name from Room's builder settings and
    // routes all lifecycle events to the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation can be
    // swapped there without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers are told about writes only to the six tables listed here. Tables not named, such as
  // room_master_table, are not tracked.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Kegiatan", "SubKegiatan", "Question", "Area", "Photo", "Answer");
  }

  // Deletes every row from the six tables in one transaction and then shrinks the file.
  @Override
  public void clearAllTables() {
    // The call throws if made on the main thread, because the deletes, the checkpoint and the
    // VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred until commit, each DELETE may briefly leave rows pointing at an
        // already emptied table. By the time of commit, all six tables are empty, so no violation
        // remains.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents are deleted first. With enforcement on, the cascades may already empty the child
      // tables, and the later DELETEs then just finish the job.
      _db.execSQL("DELETE FROM `Kegiatan`");
      _db.execSQL("DELETE FROM `SubKegiatan`");
      _db.execSQL("DELETE FROM `Question`");
      _db.execSQL("DELETE FROM `Area`");
      _db.execSQL("DELETE FROM `Photo`");
      _db.execSQL("DELETE FROM `Answer`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back, leaving every
      // table as it was.
      super.setTransactionSuccessful();
    } finally {
      // This runs even on failure, so the transaction opened above is always closed.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older releases, whether the deletes succeeded or not.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves write-ahead log pages into the main file. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // On the fast path the method returns the cached DAO without locking. Otherwise it locks the
  // database and checks again, so two racing threads still end up with the same KegiatanDao_Impl.
  @Override
  public KegiatanDao kegiatanDao() {
    if (_kegiatanDao != null) {
      return _kegiatanDao;
    } else {
      synchronized(this) {
        if(_kegiatanDao == null) {
          _kegiatanDao = new KegiatanDao_Impl(this);
        }
        return _kegiatanDao;
      }
    }
  }

  // The same check, lock and recheck steps guarantee that only one SubKegiatanDao_Impl is made per
  // database instance.
  @Override
  public SubKegiatanDao subKegiatanDao() {
    if (_subKegiatanDao != null) {
      return _subKegiatanDao;
    } else {
      synchronized(this) {
        if(_subKegiatanDao == null) {
          _subKegiatanDao = new SubKegiatanDao_Impl(this);
        }
        return _subKegiatanDao;
      }
    }
  }

  // The Area DAO is made lazily on first call under the database lock, and later calls return the
  // cached one.
  @Override
  public AreaDao areaDao() {
    if (_areaDao != null) {
      return _areaDao;
    } else {
      synchronized(this) {
        if(_areaDao == null) {
          _areaDao = new AreaDao_Impl(this);
        }
        return _areaDao;
      }
    }
  }

  // The Photo DAO is made at most once. Concurrent first calls wait on the same lock as the other
  // getters.
  @Override
  public PhotoDao photoDao() {
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }

  // The Question DAO follows the same lazy, double-checked creation, bound to this database.
  @Override
  public QuestionDao questionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  // The Answer DAO is made on first use. Later calls skip the lock because the volatile field is
  // already set.
  @Override
  public AnswerDao answerDao() {
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }
}
