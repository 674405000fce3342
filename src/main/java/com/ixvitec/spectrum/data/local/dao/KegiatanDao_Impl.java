/*
 * Stores and reads Kegiatan rows through a RoomDatabase, pairing three write paths (insert,
 * update, delete-all) with four reactive read queries. Each write binds the 27 entity fields by
 * position, in the same column order for insert and update, and runs inside a transaction that
 * commits only if no exception escapes. Each read acquires a pooled RoomSQLiteQuery, binds its id
 * up front, and hands a Callable to RxRoom, which runs it on subscription and again whenever a
 * listed table is invalidated, mapping cursor rows back into Entities.Kegiatan or
 * Entities.KegiatanDisplay. The display queries add per-row counts taken from the subkegiatan
 * table, so they also re-run when that table changes.
 */
package com.ixvitec.spectrum.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvitec.spectrum.data.local.Entities;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements KegiatanDao against a single RoomDatabase; the three statement holders are built once
 * in the constructor and reused by every later call, so one instance can serve repeated writes
 * without rebuilding their SQL text.
 */
@SuppressWarnings("unchecked")
public final class KegiatanDao_Impl implements KegiatanDao {
    /**
     * Database behind every transaction, write statement and cursor in this class; the Callables
     * handed to RxRoom capture it and query it again on each re-run, long after the method that
     * built them has returned.
     */
    private final RoomDatabase db;

    /**
     * Write path shared by insert and insertAll; the adapter compiles its INSERT statement and
     * reuses it across calls, binding each entity's fields fresh before every execution.
     */
    private final EntityInsertionAdapter __insertionAdapterOfKegiatan;

    /**
     * Write path used only by update; it matches the target row by idAksi, so an entity whose
     * idAksi has no stored row changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfKegiatan;

    /**
     * Parameterless delete statement; deleteAll acquires it before use and must release it
     * afterwards so the shared compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds the three statement holders eagerly but only as SQL text plus binding logic; nothing
     * touches the database until a DAO method runs.
     */
    public KegiatanDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfKegiatan = new EntityInsertionAdapter<Entities.Kegiatan>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row colliding on a unique or primary key is deleted and the
                // new values are written in its place. nullif(?, 0) turns an idAksi of 0 into
                // NULL, so an entity built with id 0 is written with a NULL key, which SQLite
                // fills with a new key if idAksi is an INTEGER PRIMARY KEY; an entity with idAksi
                // 15 writes or replaces row 15.
                return "INSERT OR REPLACE INTO `Kegiatan`(`idAksi`,`akunNumber`,`alihTeknologi`,`bidang`,`durasi`,`isAksi`,`isSupport`,`jnsAksi`,`keterkaitanProgram`,`keterkaitanProgramLainnya`,`nama`,`peningkatanKapasitas`,`skema`,`statusPelaksanaan`,`statusPendanaan`,`sumberDana`,`tenagaAhli`,`tglAkhir`,`tglMulai`,`totalBantuan`,`totalBantuanUsd`,`tujuanKhusus`,`tujuanUmum`,`lokasi`,`createdAt`,`updatedAt`,`isFinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Entities.Kegiatan value) {
                // idAksi is a primitive int, so it is always bound; a value of 0 is the one the
                // nullif wrapper in the SQL rewrites to NULL.
                stmt.bindLong(1, value.getIdAksi());
                if (value.getAkunNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAkunNumber());
                }

                if (value.getAlihTeknologi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAlihTeknologi());
                }

                if (value.getBidang() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBidang());
                }

                if (value.getDurasi() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDurasi());
                }

                // Booleans are stored as the integers 1 and 0; the read paths below convert back
                // with a nonzero test, so the round trip keeps the original value.
                final int _tmp;
                _tmp = value.isAksi() ? 1 : 0;
                stmt.bindLong(6, _tmp);

                final int _tmp_1;
                _tmp_1 = value.isSupport() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);

                if (value.getJnsAksi() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getJnsAksi());
                }

                if (value.getKeterkaitanProgram() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getKeterkaitanProgram());
                }

                if (value.getKeterkaitanProgramLainnya() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getKeterkaitanProgramLainnya());
                }

                if (value.getNama() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNama());
                }

                if (value.getPeningkatanKapasitas() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPeningkatanKapasitas());
                }

                if (value.getSkema() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSkema());
                }

                if (value.getStatusPelaksanaan() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStatusPelaksanaan());
                }

                if (value.getStatusPendanaan() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStatusPendanaan());
                }

                if (value.getSumberDana() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSumberDana());
                }

                if (value.getTenagaAhli() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTenagaAhli());
                }

                if (value.getTglAkhir() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTglAkhir());
                }

                if (value.getTglMulai() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTglMulai());
                }

                if (value.getTotalBantuan() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getTotalBantuan());
                }

                // totalBantuanUsd is the only nullable numeric field: a non-null Integer is
                // unboxed and widened to long, so 2500 is stored as the number 2500, whereas
                // totalBantuan just above is bound as text.
                if (value.getTotalBantuanUsd() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getTotalBantuanUsd());
                }

                if (value.getTujuanKhusus() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTujuanKhusus());
                }

                if (value.getTujuanUmum() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getTujuanUmum());
                }

                if (value.getLokasi() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLokasi());
                }

                if (value.getCreatedAt() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getCreatedAt());
                }

                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getUpdatedAt());
                }

                // isFinished fills the last placeholder, 27, matching the last column named in the
                // INSERT list; adding a column means extending both the list and this numbering
                // together.
                final int _tmp_2;
                _tmp_2 = value.isFinished() ? 1 : 0;
                stmt.bindLong(27, _tmp_2);
            }
        };
        // Update adapter whose bind fills 28 parameters: the same 27 columns in the same order as
        // the insert, plus the key for the WHERE clause.
        this.__updateAdapterOfKegiatan = new EntityDeletionOrUpdateAdapter<Entities.Kegiatan>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and throw, and the
                // transaction opened in update then rolls back. idAksi appears both in SET and in
                // WHERE, and both receive the entity's own id, so this path never moves a row to a
                // different key.
                return "UPDATE OR ABORT `Kegiatan` SET `idAksi` = ?,`akunNumber` = ?,`alihTeknologi` = ?,`bidang` = ?,`durasi` = ?,`isAksi` = ?,`isSupport` = ?,`jnsAksi` = ?,`keterkaitanProgram` = ?,`keterkaitanProgramLainnya` = ?,`nama` = ?,`peningkatanKapasitas` = ?,`skema` = ?,`statusPelaksanaan` = ?,`statusPendanaan` = ?,`sumberDana` = ?,`tenagaAhli` = ?,`tglAkhir` = ?,`tglMulai` = ?,`totalBantuan` = ?,`totalBantuanUsd` = ?,`tujuanKhusus` = ?,`tujuanUmum` = ?,`lokasi` = ?,`createdAt` = ?,`updatedAt` = ?,`isFinished` = ? WHERE `idAksi` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Entities.Kegiatan value) {
                // Unlike the insert SQL there is no nullif here, so an entity whose idAksi is 0 is
                // compared literally against 0 and updates only a row stored with key 0, if one
                // exists.
                stmt.bindLong(1, value.getIdAksi());
                if (value.getAkunNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAkunNumber());
                }

                if (value.getAlihTeknologi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAlihTeknologi());
                }

                if (value.getBidang() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBidang());
                }

                if (value.getDurasi() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDurasi());
                }

                final int _tmp;
                _tmp = value.isAksi() ? 1 : 0;
                stmt.bindLong(6, _tmp);

                final int _tmp_1;
                _tmp_1 = value.isSupport() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);

                if (value.getJnsAksi() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getJnsAksi());
                }

                if (value.getKeterkaitanProgram() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getKeterkaitanProgram());
                }

                if (value.getKeterkaitanProgramLainnya() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getKeterkaitanProgramLainnya());
                }

                if (value.getNama() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNama());
                }

                if (value.getPeningkatanKapasitas() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPeningkatanKapasitas());
                }

                if (value.getSkema() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSkema());
                }

                if (value.getStatusPelaksanaan() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStatusPelaksanaan());
                }

                if (value.getStatusPendanaan() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStatusPendanaan());
                }

                if (value.getSumberDana() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSumberDana());
                }

                if (value.getTenagaAhli() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTenagaAhli());
                }

                if (value.getTglAkhir() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTglAkhir());
                }

                if (value.getTglMulai() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTglMulai());
                }

                if (value.getTotalBantuan() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getTotalBantuan());
                }

                if (value.getTotalBantuanUsd() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getTotalBantuanUsd());
                }

                if (value.getTujuanKhusus() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTujuanKhusus());
                }

                if (value.getTujuanUmum() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getTujuanUmum());
                }

                if (value.getLokasi() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLokasi());
                }

                if (value.getCreatedAt() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getCreatedAt());
                }

                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getUpdatedAt());
                }

                final int _tmp_2;
                _tmp_2 = value.isFinished() ? 1 : 0;
                stmt.bindLong(27, _tmp_2);
                // Parameter 28 fills WHERE `idAksi` = ?; it carries the same value as parameter 1,
                // which is what keeps the SET of idAksi a no-op for the matched row.
                stmt.bindLong(28, value.getIdAksi());
            }
        };
        // Holder for the delete-all statement; it hands out one compiled statement and expects it
        // back through release after each use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Lowercase kegiatan names the same table as the quoted `Kegiatan` in the write
                // statements, since SQLite matches table names case-insensitively. With no WHERE
                // clause every row is removed; subkegiatan rows are not touched by this statement.
                String _query = "DELETE FROM kegiatan";
                return _query;
            }
        };
    }

    /**
     * Writes one Kegiatan in its own transaction; if binding or execution throws,
     * setTransactionSuccessful is skipped and endTransaction in finally rolls the write back
     * before the exception propagates to the caller.
     */
    @Override
    public void insert(Entities.Kegiatan kegiatan) {
        // beginTransaction sits before the try so that the finally block only ends a transaction
        // that was actually started; if it were inside and failed, endTransaction would run
        // without a matching begin.
        db.beginTransaction();
        try {
            __insertionAdapterOfKegiatan.insert(kegiatan);
            // Reached only when the insert returned normally; leaving it out would make every
            // endTransaction roll back, so nothing would ever be kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so it is all or nothing: for a list of three
     * where the third element's write throws, the first two are rolled back as well. An empty list
     * opens and commits a transaction that writes nothing.
     */
    @Override
    public void insertAll(List<Entities.Kegiatan> kegiatanList) {
        db.beginTransaction();
        try {
            // The adapter executes its compiled statement once per element in list order, so with
            // OR REPLACE two elements sharing the same nonzero idAksi leave the values of the
            // later one in the table.
            __insertionAdapterOfKegiatan.insert(kegiatanList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the stored row whose idAksi equals the entity's; a missing row is not treated as an
     * error, zero rows change and the call still commits and returns normally.
     */
    @Override
    public void update(Entities.Kegiatan kegiatan) {
        db.beginTransaction();
        try {
            // handle binds the entity and runs the UPDATE; its affected-row count is not used
            // here, so callers cannot learn from this method whether a row matched.
            __updateAdapterOfKegiatan.handle(kegiatan);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every Kegiatan row in a transaction, using the shared statement acquired before the
     * transaction opens and released after it ends.
     */
    @Override
    public void deleteAll() {
        // Acquiring outside the try means a failure here leaves nothing to release and no
        // transaction to end.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which is discarded; on an
            // already empty table it deletes zero rows and the transaction still commits.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Release comes after endTransaction inside finally, so the statement goes back to its
            // holder on success and on failure alike; skipping it would leave the holder unable to
            // reuse that compiled statement.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns an Observable that on each subscription looks up the kegiatan row with idAksi equal
     * to id and looks it up again every time the kegiatan table is invalidated, emitting the
     * freshly mapped entity each time.
     */
    @Override
    public Observable<Entities.Kegiatan> getById(final int id) {
        // Lowercase table and unquoted column names resolve to the same objects as the quoted ones
        // used by the write statements, because SQLite matches identifiers case-insensitively.
        final String _sql = "SELECT * FROM kegiatan WHERE idAksi = ?";
        // The pooled query is sized for one argument; id is bound here, once, before any
        // subscriber exists, so every re-run of the Callable repeats the lookup for this same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Only kegiatan is observed, so writes to other tables do not trigger a new query or
        // emission for this Observable.
        return RxRoom.createObservable(db, new String[]{"kegiatan"}, new Callable<Entities.Kegiatan>() {
            @Override
            public Entities.Kegiatan call() throws Exception {
                // Each run opens a new cursor over the same bound statement; the finally block
                // closes it even when a column lookup or conversion throws.
                final Cursor _cursor = db.query(_statement);
                try {
                    // Indexes are resolved by name rather than assumed positions, so SELECT * may
                    // return columns in any order; a column absent from the result makes
                    // getColumnIndexOrThrow throw and that run fails.
                    final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
                    final int _cursorIndexOfAkunNumber = _cursor.getColumnIndexOrThrow("akunNumber");
                    final int _cursorIndexOfAlihTeknologi = _cursor.getColumnIndexOrThrow("alihTeknologi");
                    final int _cursorIndexOfBidang = _cursor.getColumnIndexOrThrow("bidang");
                    final int _cursorIndexOfDurasi = _cursor.getColumnIndexOrThrow("durasi");
                    final int _cursorIndexOfIsAksi = _cursor.getColumnIndexOrThrow("isAksi");
                    final int _cursorIndexOfIsSupport = _cursor.getColumnIndexOrThrow("isSupport");
                    final int _cursorIndexOfJnsAksi = _cursor.getColumnIndexOrThrow("jnsAksi");
                    final int _cursorIndexOfKeterkaitanProgram = _cursor.getColumnIndexOrThrow("keterkaitanProgram");
                    final int _cursorIndexOfKeterkaitanProgramLainnya = _cursor.getColumnIndexOrThrow("keterkaitanProgramLainnya");
                    final int _cursorIndexOfNama = _cursor.getColumnIndexOrThrow("nama");
                    final int _cursorIndexOfPeningkatanKapasitas = _cursor.getColumnIndexOrThrow("peningkatanKapasitas");
                    final int _cursorIndexOfSkema = _cursor.getColumnIndexOrThrow("skema");
                    final int _cursorIndexOfStatusPelaksanaan = _cursor.getColumnIndexOrThrow("statusPelaksanaan");
                    final int _cursorIndexOfStatusPendanaan = _cursor.getColumnIndexOrThrow("statusPendanaan");
                    final int _cursorIndexOfSumberDana = _cursor.getColumnIndexOrThrow("sumberDana");
                    final int _cursorIndexOfTenagaAhli = _cursor.getColumnIndexOrThrow("tenagaAhli");
                    final int _cursorIndexOfTglAkhir = _cursor.getColumnIndexOrThrow("tglAkhir");
                    final int _cursorIndexOfTglMulai = _cursor.getColumnIndexOrThrow("tglMulai");
                    final int _cursorIndexOfTotalBantuan = _cursor.getColumnIndexOrThrow("totalBantuan");
                    final int _cursorIndexOfTotalBantuanUsd = _cursor.getColumnIndexOrThrow("totalBantuanUsd");
                    final int _cursorIndexOfTujuanKhusus = _cursor.getColumnIndexOrThrow("tujuanKhusus");
                    final int _cursorIndexOfTujuanUmum = _cursor.getColumnIndexOrThrow("tujuanUmum");
                    final int _cursorIndexOfLokasi = _cursor.getColumnIndexOrThrow("lokasi");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfIsFinished = _cursor.getColumnIndexOrThrow("isFinished");
                    final Entities.Kegiatan _result;
                    // Only the first row is read; the equality filter on idAksi is used as a key
                    // lookup, and when no row matches the result is null instead of an entity.
                    if(_cursor.moveToFirst()) {
                        final int _tmpIdAksi;
                        // idAksi is read as a primitive int straight into the constructor argument
                        // of the same name.
                        _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
                        final String _tmpAkunNumber;
                        // getString yields null for a NULL column, mirroring the bindNull calls
                        // used when a String field was absent at write time.
                        _tmpAkunNumber = _cursor.getString(_cursorIndexOfAkunNumber);
                        final String _tmpAlihTeknologi;
                        _tmpAlihTeknologi = _cursor.getString(_cursorIndexOfAlihTeknologi);
                        final String _tmpBidang;
                        _tmpBidang = _cursor.getString(_cursorIndexOfBidang);
                        final String _tmpDurasi;
                        _tmpDurasi = _cursor.getString(_cursorIndexOfDurasi);
                        final boolean _tmpIsAksi;
                        final int _tmp;
                        // The stored flag becomes a boolean by a nonzero test, e.g. 1 or 2 give
                        // true and 0 gives false; the same rule is used for isSupport and
                        // isFinished below.
                        _tmp = _cursor.getInt(_cursorIndexOfIsAksi);
                        _tmpIsAksi = _tmp != 0;
                        final boolean _tmpIsSupport;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupport);
                        _tmpIsSupport = _tmp_1 != 0;
                        final String _tmpJnsAksi;
                        _tmpJnsAksi = _cursor.getString(_cursorIndexOfJnsAksi);
                        final String _tmpKeterkaitanProgram;
                        _tmpKeterkaitanProgram = _cursor.getString(_cursorIndexOfKeterkaitanProgram);
                        final String _tmpKeterkaitanProgramLainnya;
                        _tmpKeterkaitanProgramLainnya = _cursor.getString(_cursorIndexOfKeterkaitanProgramLainnya);
                        final String _tmpNama;
                        _tmpNama = _cursor.getString(_cursorIndexOfNama);
                        final String _tmpPeningkatanKapasitas;
                        _tmpPeningkatanKapasitas = _cursor.getString(_cursorIndexOfPeningkatanKapasitas);
                        final String _tmpSkema;
                        _tmpSkema = _cursor.getString(_cursorIndexOfSkema);
                        final String _tmpStatusPelaksanaan;
                        _tmpStatusPelaksanaan = _cursor.getString(_cursorIndexOfStatusPelaksanaan);
                        final String _tmpStatusPendanaan;
                        _tmpStatusPendanaan = _cursor.getString(_cursorIndexOfStatusPendanaan);
                        final String _tmpSumberDana;
                        _tmpSumberDana = _cursor.getString(_cursorIndexOfSumberDana);
                        final String _tmpTenagaAhli;
                        _tmpTenagaAhli = _cursor.getString(_cursorIndexOfTenagaAhli);
                        final String _tmpTglAkhir;
                        _tmpTglAkhir = _cursor.getString(_cursorIndexOfTglAkhir);
                        final String _tmpTglMulai;
                        _tmpTglMulai = _cursor.getString(_cursorIndexOfTglMulai);
                        final String _tmpTotalBantuan;
                        _tmpTotalBantuan = _cursor.getString(_cursorIndexOfTotalBantuan);
                        final Integer _tmpTotalBantuanUsd;
                        // The isNull test keeps a stored NULL as a null Integer; getInt alone
                        // returns a primitive and could not express that, so no amount and an
                        // amount of 0 would become indistinguishable.
                        if (_cursor.isNull(_cursorIndexOfTotalBantuanUsd)) {
                            _tmpTotalBantuanUsd = null;
                        } else {
                            _tmpTotalBantuanUsd = _cursor.getInt(_cursorIndexOfTotalBantuanUsd);
                        }
                        final String _tmpTujuanKhusus;
                        _tmpTujuanKhusus = _cursor.getString(_cursorIndexOfTujuanKhusus);
                        final String _tmpTujuanUmum;
                        _tmpTujuanUmum = _cursor.getString(_cursorIndexOfTujuanUmum);
                        final String _tmpLokasi;
                        _tmpLokasi = _cursor.getString(_cursorIndexOfLokasi);
                        final String _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final boolean _tmpIsFinished;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
                        _tmpIsFinished = _tmp_2 != 0;
                        // Constructor arguments are passed in the same order as the table columns,
                        // 27 values from idAksi through isFinished; reordering either side must be
                        // matched on the other.
                        _result = new Entities.Kegiatan(_tmpIdAksi,_tmpAkunNumber,_tmpAlihTeknologi,_tmpBidang,_tmpDurasi,_tmpIsAksi,_tmpIsSupport,_tmpJnsAksi,_tmpKeterkaitanProgram,_tmpKeterkaitanProgramLainnya,_tmpNama,_tmpPeningkatanKapasitas,_tmpSkema,_tmpStatusPelaksanaan,_tmpStatusPendanaan,_tmpSumberDana,_tmpTenagaAhli,_tmpTglAkhir,_tmpTglMulai,_tmpTotalBantuan,_tmpTotalBantuanUsd,_tmpTujuanKhusus,_tmpTujuanUmum,_tmpLokasi,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsFinished);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing here frees the cursor after every run, including runs that end in an
                    // exception, so repeated re-queries do not accumulate open cursors.
                    _cursor.close();
                }
            }

            // The pooled query is returned to RoomSQLiteQuery's pool only when this Callable is
            // garbage collected, because the Observable may re-run it at any moment while it is
            // still reachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Like getById, but wraps the row in a KegiatanDisplay that also carries three counts over
     * subkegiatan rows linked by idAksi, and re-runs when either table changes.
     */
    @Override
    public Observable<Entities.KegiatanDisplay> getDisplayById(final int id) {
        // Each correlated subquery runs per kegiatan row: the unqualified idAksi names
        // subkegiatan's column and kegiatan.idAksi the outer row's. draft_count counts children
        // with draft = 1, require_count those with is_required = 1, locked_require those required
        // whose locked is nonzero. Children (draft 1, required 0), (draft 0, required 1, locked 1)
        // and (draft 0, required 1, locked 0) give 1, 2 and 1.
        final String _sql = "SELECT *, (SELECT COUNT(*) FROM subkegiatan WHERE draft = 1 and idAksi = kegiatan.idAksi) as draft_count,(SELECT COUNT(*) FROM subkegiatan WHERE is_required = 1 and idAksi = kegiatan.idAksi ) as require_count,(SELECT COUNT(*) FROM subkegiatan WHERE is_required = 1 and idAksi = kegiatan.idAksi and locked ) as locked_require FROM kegiatan WHERE idAksi = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Both tables are observed because the counts come from subkegiatan: marking a child as
        // draft or locked re-emits this display even though the kegiatan row itself did not
        // change.
        return RxRoom.createObservable(db, new String[]{"subkegiatan","kegiatan"}, new Callable<Entities.KegiatanDisplay>() {
            @Override
            public Entities.KegiatanDisplay call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
                    final int _cursorIndexOfAkunNumber = _cursor.getColumnIndexOrThrow("akunNumber");
                    final int _cursorIndexOfAlihTeknologi = _cursor.getColumnIndexOrThrow("alihTeknologi");
                    final int _cursorIndexOfBidang = _cursor.getColumnIndexOrThrow("bidang");
                    final int _cursorIndexOfDurasi = _cursor.getColumnIndexOrThrow("durasi");
                    final int _cursorIndexOfIsAksi = _cursor.getColumnIndexOrThrow("isAksi");
                    final int _cursorIndexOfIsSupport = _cursor.getColumnIndexOrThrow("isSupport");
                    final int _cursorIndexOfJnsAksi = _cursor.getColumnIndexOrThrow("jnsAksi");
                    final int _cursorIndexOfKeterkaitanProgram = _cursor.getColumnIndexOrThrow("keterkaitanProgram");
                    final int _cursorIndexOfKeterkaitanProgramLainnya = _cursor.getColumnIndexOrThrow("keterkaitanProgramLainnya");
                    final int _cursorIndexOfNama = _cursor.getColumnIndexOrThrow("nama");
                    final int _cursorIndexOfPeningkatanKapasitas = _cursor.getColumnIndexOrThrow("peningkatanKapasitas");
                    final int _cursorIndexOfSkema = _cursor.getColumnIndexOrThrow("skema");
                    final int _cursorIndexOfStatusPelaksanaan = _cursor.getColumnIndexOrThrow("statusPelaksanaan");
                    final int _cursorIndexOfStatusPendanaan = _cursor.getColumnIndexOrThrow("statusPendanaan");
                    final int _cursorIndexOfSumberDana = _cursor.getColumnIndexOrThrow("sumberDana");
                    final int _cursorIndexOfTenagaAhli = _cursor.getColumnIndexOrThrow("tenagaAhli");
                    final int _cursorIndexOfTglAkhir = _cursor.getColumnIndexOrThrow("tglAkhir");
                    final int _cursorIndexOfTglMulai = _cursor.getColumnIndexOrThrow("tglMulai");
                    final int _cursorIndexOfTotalBantuan = _cursor.getColumnIndexOrThrow("totalBantuan");
                    final int _cursorIndexOfTotalBantuanUsd = _cursor.getColumnIndexOrThrow("totalBantuanUsd");
                    final int _cursorIndexOfTujuanKhusus = _cursor.getColumnIndexOrThrow("tujuanKhusus");
                    final int _cursorIndexOfTujuanUmum = _cursor.getColumnIndexOrThrow("tujuanUmum");
                    final int _cursorIndexOfLokasi = _cursor.getColumnIndexOrThrow("lokasi");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfIsFinished = _cursor.getColumnIndexOrThrow("isFinished");
                    // The three count columns are looked up by their SQL aliases; renaming an
                    // alias in the query without renaming it here makes getColumnIndexOrThrow
                    // throw on every run.
                    final int _cursorIndexOfDraftCount = _cursor.getColumnIndexOrThrow("draft_count");
                    final int _cursorIndexOfRequireCount = _cursor.getColumnIndexOrThrow("require_count");
                    final int _cursorIndexOfLockedRequire = _cursor.getColumnIndexOrThrow("locked_require");
                    final Entities.KegiatanDisplay _result;
                    // Only the first row is mapped, since the filter on idAksi picks a single
                    // kegiatan; no matching row gives a null result rather than a display with
                    // zero counts.
                    if(_cursor.moveToFirst()) {
                        final int _tmpDraftCount;
                        // draft_count is read as a primitive int; COUNT(*) yields 0 rather than
                        // NULL when no child matches, so a kegiatan without drafts reports 0.
                        _tmpDraftCount = _cursor.getInt(_cursorIndexOfDraftCount);
                        final Integer _tmpRequireCount;
                        // require_count and locked_require go into nullable Integer fields through
                        // an isNull test; with COUNT(*) they arrive as numbers, so a kegiatan with
                        // no children gets 0 and 0 here.
                        if (_cursor.isNull(_cursorIndexOfRequireCount)) {
                            _tmpRequireCount = null;
                        } else {
                            _tmpRequireCount = _cursor.getInt(_cursorIndexOfRequireCount);
                        }
                        final Integer _tmpLockedRequireCount;
                        if (_cursor.isNull(_cursorIndexOfLockedRequire)) {
                            _tmpLockedRequireCount = null;
                        } else {
                            _tmpLockedRequireCount = _cursor.getInt(_cursorIndexOfLockedRequire);
                        }
                        final Entities.Kegiatan _tmpKegiatan;
                        // The Kegiatan part is built only when at least one of its 27 columns is
                        // non-null; if all are NULL the display carries a null Kegiatan but still
                        // keeps the counts read above.
                        if (! (_cursor.isNull(_cursorIndexOfIdAksi) && _cursor.isNull(_cursorIndexOfAkunNumber) && _cursor.isNull(_cursorIndexOfAlihTeknologi) && _cursor.isNull(_cursorIndexOfBidang) && _cursor.isNull(_cursorIndexOfDurasi) && _cursor.isNull(_cursorIndexOfIsAksi) && _cursor.isNull(_cursorIndexOfIsSupport) && _cursor.isNull(_cursorIndexOfJnsAksi) && _cursor.isNull(_cursorIndexOfKeterkaitanProgram) && _cursor.isNull(_cursorIndexOfKeterkaitanProgramLainnya) && _cursor.isNull(_cursorIndexOfNama) && _cursor.isNull(_cursorIndexOfPeningkatanKapasitas) && _cursor.isNull(_cursorIndexOfSkema) && _cursor.isNull(_cursorIndexOfStatusPelaksanaan) && _cursor.isNull(_cursorIndexOfStatusPendanaan) && _cursor.isNull(_cursorIndexOfSumberDana) && _cursor.isNull(_cursorIndexOfTenagaAhli) && _cursor.isNull(_cursorIndexOfTglAkhir) && _cursor.isNull(_cursorIndexOfTglMulai) && _cursor.isNull(_cursorIndexOfTotalBantuan) && _cursor.isNull(_cursorIndexOfTotalBantuanUsd) && _cursor.isNull(_cursorIndexOfTujuanKhusus) && _cursor.isNull(_cursorIndexOfTujuanUmum) && _cursor.isNull(_cursorIndexOfLokasi) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfIsFinished))) {
                            final int _tmpIdAksi;
                            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
                            final String _tmpAkunNumber;
                            _tmpAkunNumber = _cursor.getString(_cursorIndexOfAkunNumber);
                            final String _tmpAlihTeknologi;
                            _tmpAlihTeknologi = _cursor.getString(_cursorIndexOfAlihTeknologi);
                            final String _tmpBidang;
                            _tmpBidang = _cursor.getString(_cursorIndexOfBidang);
                            final String _tmpDurasi;
                            _tmpDurasi = _cursor.getString(_cursorIndexOfDurasi);
                            final boolean _tmpIsAksi;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsAksi);
                            _tmpIsAksi = _tmp != 0;
                            final boolean _tmpIsSupport;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupport);
                            _tmpIsSupport = _tmp_1 != 0;
                            final String _tmpJnsAksi;
                            _tmpJnsAksi = _cursor.getString(_cursorIndexOfJnsAksi);
                            final String _tmpKeterkaitanProgram;
                            _tmpKeterkaitanProgram = _cursor.getString(_cursorIndexOfKeterkaitanProgram);
                            final String _tmpKeterkaitanProgramLainnya;
                            _tmpKeterkaitanProgramLainnya = _cursor.getString(_cursorIndexOfKeterkaitanProgramLainnya);
                            final String _tmpNama;
                            _tmpNama = _cursor.getString(_cursorIndexOfNama);
                            final String _tmpPeningkatanKapasitas;
                            _tmpPeningkatanKapasitas = _cursor.getString(_cursorIndexOfPeningkatanKapasitas);
                            final String _tmpSkema;
                            _tmpSkema = _cursor.getString(_cursorIndexOfSkema);
                            final String _tmpStatusPelaksanaan;
                            _tmpStatusPelaksanaan = _cursor.getString(_cursorIndexOfStatusPelaksanaan);
                            final String _tmpStatusPendanaan;
                            _tmpStatusPendanaan = _cursor.getString(_cursorIndexOfStatusPendanaan);
                            final String _tmpSumberDana;
                            _tmpSumberDana = _cursor.getString(_cursorIndexOfSumberDana);
                            final String _tmpTenagaAhli;
                            _tmpTenagaAhli = _cursor.getString(_cursorIndexOfTenagaAhli);
                            final String _tmpTglAkhir;
                            _tmpTglAkhir = _cursor.getString(_cursorIndexOfTglAkhir);
                            final String _tmpTglMulai;
                            _tmpTglMulai = _cursor.getString(_cursorIndexOfTglMulai);
                            final String _tmpTotalBantuan;
                            _tmpTotalBantuan = _cursor.getString(_cursorIndexOfTotalBantuan);
                            final Integer _tmpTotalBantuanUsd;
                            if (_cursor.isNull(_cursorIndexOfTotalBantuanUsd)) {
                                _tmpTotalBantuanUsd = null;
                            } else {
                                _tmpTotalBantuanUsd = _cursor.getInt(_cursorIndexOfTotalBantuanUsd);
                            }
                            final String _tmpTujuanKhusus;
                            _tmpTujuanKhusus = _cursor.getString(_cursorIndexOfTujuanKhusus);
                            final String _tmpTujuanUmum;
                            _tmpTujuanUmum = _cursor.getString(_cursorIndexOfTujuanUmum);
                            final String _tmpLokasi;
                            _tmpLokasi = _cursor.getString(_cursorIndexOfLokasi);
                            final String _tmpCreatedAt;
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                            final String _tmpUpdatedAt;
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                            final boolean _tmpIsFinished;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
                            _tmpIsFinished = _tmp_2 != 0;
                            _tmpKegiatan = new Entities.Kegiatan(_tmpIdAksi,_tmpAkunNumber,_tmpAlihTeknologi,_tmpBidang,_tmpDurasi,_tmpIsAksi,_tmpIsSupport,_tmpJnsAksi,_tmpKeterkaitanProgram,_tmpKeterkaitanProgramLainnya,_tmpNama,_tmpPeningkatanKapasitas,_tmpSkema,_tmpStatusPelaksanaan,_tmpStatusPendanaan,_tmpSumberDana,_tmpTenagaAhli,_tmpTglAkhir,_tmpTglMulai,_tmpTotalBantuan,_tmpTotalBantuanUsd,_tmpTujuanKhusus,_tmpTujuanUmum,_tmpLokasi,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsFinished);
                        } else  {
                            _tmpKegiatan = null;
                        }
                        // Argument order is Kegiatan, draft count, required count, locked-required
                        // count; allDraft below fills the last two with null.
                        _result = new Entities.KegiatanDisplay(_tmpKegiatan,_tmpDraftCount,_tmpRequireCount,_tmpLockedRequireCount);
                    } else {
                        // No row for this id gives a null result rather than a display object.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits every kegiatan row as a KegiatanDisplay with the same three subkegiatan counts as
     * getDisplayById, and re-queries the whole table whenever kegiatan or subkegiatan changes.
     */
    @Override
    public Observable<List<Entities.KegiatanDisplay>> all() {
        // Same projection as getDisplayById without the id filter and without ORDER BY, so the
        // order of the returned list is whatever order SQLite yields the rows.
        final String _sql = "SELECT *, (SELECT COUNT(*) FROM subkegiatan WHERE draft = 1 and idAksi = kegiatan.idAksi) as draft_count,(SELECT COUNT(*) FROM subkegiatan WHERE is_required = 1 and idAksi = kegiatan.idAksi ) as require_count,(SELECT COUNT(*) FROM subkegiatan WHERE is_required = 1 and idAksi = kegiatan.idAksi and locked ) as locked_require FROM kegiatan";
        // Zero arguments are needed, so nothing is bound before the Callable runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createObservable(db, new String[]{"subkegiatan","kegiatan"}, new Callable<List<Entities.KegiatanDisplay>>() {
            @Override
            public List<Entities.KegiatanDisplay> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
                    final int _cursorIndexOfAkunNumber = _cursor.getColumnIndexOrThrow("akunNumber");
                    final int _cursorIndexOfAlihTeknologi = _cursor.getColumnIndexOrThrow("alihTeknologi");
                    final int _cursorIndexOfBidang = _cursor.getColumnIndexOrThrow("bidang");
                    final int _cursorIndexOfDurasi = _cursor.getColumnIndexOrThrow("durasi");
                    final int _cursorIndexOfIsAksi = _cursor.getColumnIndexOrThrow("isAksi");
                    final int _cursorIndexOfIsSupport = _cursor.getColumnIndexOrThrow("isSupport");
                    final int _cursorIndexOfJnsAksi = _cursor.getColumnIndexOrThrow("jnsAksi");
                    final int _cursorIndexOfKeterkaitanProgram = _cursor.getColumnIndexOrThrow("keterkaitanProgram");
                    final int _cursorIndexOfKeterkaitanProgramLainnya = _cursor.getColumnIndexOrThrow("keterkaitanProgramLainnya");
                    final int _cursorIndexOfNama = _cursor.getColumnIndexOrThrow("nama");
                    final int _cursorIndexOfPeningkatanKapasitas = _cursor.getColumnIndexOrThrow("peningkatanKapasitas");
                    final int _cursorIndexOfSkema = _cursor.getColumnIndexOrThrow("skema");
                    final int _cursorIndexOfStatusPelaksanaan = _cursor.getColumnIndexOrThrow("statusPelaksanaan");
                    final int _cursorIndexOfStatusPendanaan = _cursor.getColumnIndexOrThrow("statusPendanaan");
                    final int _cursorIndexOfSumberDana = _cursor.getColumnIndexOrThrow("sumberDana");
                    final int _cursorIndexOfTenagaAhli = _cursor.getColumnIndexOrThrow("tenagaAhli");
                    final int _cursorIndexOfTglAkhir = _cursor.getColumnIndexOrThrow("tglAkhir");
                    final int _cursorIndexOfTglMulai = _cursor.getColumnIndexOrThrow("tglMulai");
                    final int _cursorIndexOfTotalBantuan = _cursor.getColumnIndexOrThrow("totalBantuan");
                    final int _cursorIndexOfTotalBantuanUsd = _cursor.getColumnIndexOrThrow("totalBantuanUsd");
                    final int _cursorIndexOfTujuanKhusus = _cursor.getColumnIndexOrThrow("tujuanKhusus");
                    final int _cursorIndexOfTujuanUmum = _cursor.getColumnIndexOrThrow("tujuanUmum");
                    final int _cursorIndexOfLokasi = _cursor.getColumnIndexOrThrow("lokasi");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfIsFinished = _cursor.getColumnIndexOrThrow("isFinished");
                    final int _cursorIndexOfDraftCount = _cursor.getColumnIndexOrThrow("draft_count");
                    final int _cursorIndexOfRequireCount = _cursor.getColumnIndexOrThrow("require_count");
                    final int _cursorIndexOfLockedRequire = _cursor.getColumnIndexOrThrow("locked_require");
                    // The list is presized from getCount; an empty kegiatan table yields an empty
                    // list, never null.
                    final List<Entities.KegiatanDisplay> _result = new ArrayList<Entities.KegiatanDisplay>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and stops after the last.
                    while(_cursor.moveToNext()) {
                        final Entities.KegiatanDisplay _item;
                        final int _tmpDraftCount;
                        _tmpDraftCount = _cursor.getInt(_cursorIndexOfDraftCount);
                        final Integer _tmpRequireCount;
                        if (_cursor.isNull(_cursorIndexOfRequireCount)) {
                            _tmpRequireCount = null;
                        } else {
                            _tmpRequireCount = _cursor.getInt(_cursorIndexOfRequireCount);
                        }
                        final Integer _tmpLockedRequireCount;
                        if (_cursor.isNull(_cursorIndexOfLockedRequire)) {
                            _tmpLockedRequireCount = null;
                        } else {
                            _tmpLockedRequireCount = _cursor.getInt(_cursorIndexOfLockedRequire);
                        }
                        final Entities.Kegiatan _tmpKegiatan;
                        // The same all-NULL test as in getDisplayById, applied per row, decides
                        // whether that item's Kegiatan is built or left null.
                        if (! (_cursor.isNull(_cursorIndexOfIdAksi) && _cursor.isNull(_cursorIndexOfAkunNumber) && _cursor.isNull(_cursorIndexOfAlihTeknologi) && _cursor.isNull(_cursorIndexOfBidang) && _cursor.isNull(_cursorIndexOfDurasi) && _cursor.isNull(_cursorIndexOfIsAksi) && _cursor.isNull(_cursorIndexOfIsSupport) && _cursor.isNull(_cursorIndexOfJnsAksi) && _cursor.isNull(_cursorIndexOfKeterkaitanProgram) && _cursor.isNull(_cursorIndexOfKeterkaitanProgramLainnya) && _cursor.isNull(_cursorIndexOfNama) && _cursor.isNull(_cursorIndexOfPeningkatanKapasitas) && _cursor.isNull(_cursorIndexOfSkema) && _cursor.isNull(_cursorIndexOfStatusPelaksanaan) && _cursor.isNull(_cursorIndexOfStatusPendanaan) && _cursor.isNull(_cursorIndexOfSumberDana) && _cursor.isNull(_cursorIndexOfTenagaAhli) && _cursor.isNull(_cursorIndexOfTglAkhir) && _cursor.isNull(_cursorIndexOfTglMulai) && _cursor.isNull(_cursorIndexOfTotalBantuan) && _cursor.isNull(_cursorIndexOfTotalBantuanUsd) && _cursor.isNull(_cursorIndexOfTujuanKhusus) && _cursor.isNull(_cursorIndexOfTujuanUmum) && _cursor.isNull(_cursorIndexOfLokasi) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfIsFinished))) {
                            final int _tmpIdAksi;
                            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
                            final String _tmpAkunNumber;
                            _tmpAkunNumber = _cursor.getString(_cursorIndexOfAkunNumber);
                            final String _tmpAlihTeknologi;
                            _tmpAlihTeknologi = _cursor.getString(_cursorIndexOfAlihTeknologi);
                            final String _tmpBidang;
                            _tmpBidang = _cursor.getString(_cursorIndexOfBidang);
                            final String _tmpDurasi;
                            _tmpDurasi = _cursor.getString(_cursorIndexOfDurasi);
                            final boolean _tmpIsAksi;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsAksi);
                            _tmpIsAksi = _tmp != 0;
                            final boolean _tmpIsSupport;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupport);
                            _tmpIsSupport = _tmp_1 != 0;
                            final String _tmpJnsAksi;
                            _tmpJnsAksi = _cursor.getString(_cursorIndexOfJnsAksi);
                            final String _tmpKeterkaitanProgram;
                            _tmpKeterkaitanProgram = _cursor.getString(_cursorIndexOfKeterkaitanProgram);
                            final String _tmpKeterkaitanProgramLainnya;
                            _tmpKeterkaitanProgramLainnya = _cursor.getString(_cursorIndexOfKeterkaitanProgramLainnya);
                            final String _tmpNama;
                            _tmpNama = _cursor.getString(_cursorIndexOfNama);
                            final String _tmpPeningkatanKapasitas;
                            _tmpPeningkatanKapasitas = _cursor.getString(_cursorIndexOfPeningkatanKapasitas);
                            final String _tmpSkema;
                            _tmpSkema = _cursor.getString(_cursorIndexOfSkema);
                            final String _tmpStatusPelaksanaan;
                            _tmpStatusPelaksanaan = _cursor.getString(_cursorIndexOfStatusPelaksanaan);
                            final String _tmpStatusPendanaan;
                            _tmpStatusPendanaan = _cursor.getString(_cursorIndexOfStatusPendanaan);
                            final String _tmpSumberDana;
                            _tmpSumberDana = _cursor.getString(_cursorIndexOfSumberDana);
                            final String _tmpTenagaAhli;
                            _tmpTenagaAhli = _cursor.getString(_cursorIndexOfTenagaAhli);
                            final String _tmpTglAkhir;
                            _tmpTglAkhir = _cursor.getString(_cursorIndexOfTglAkhir);
                            final String _tmpTglMulai;
                            _tmpTglMulai = _cursor.getString(_cursorIndexOfTglMulai);
                            final String _tmpTotalBantuan;
                            _tmpTotalBantuan = _cursor.getString(_cursorIndexOfTotalBantuan);
                            final Integer _tmpTotalBantuanUsd;
                            if (_cursor.isNull(_cursorIndexOfTotalBantuanUsd)) {
                                _tmpTotalBantuanUsd = null;
                            } else {
                                _tmpTotalBantuanUsd = _cursor.getInt(_cursorIndexOfTotalBantuanUsd);
                            }
                            final String _tmpTujuanKhusus;
                            _tmpTujuanKhusus = _cursor.getString(_cursorIndexOfTujuanKhusus);
                            final String _tmpTujuanUmum;
                            _tmpTujuanUmum = _cursor.getString(_cursorIndexOfTujuanUmum);
                            final String _tmpLokasi;
                            _tmpLokasi = _cursor.getString(_cursorIndexOfLokasi);
                            final String _tmpCreatedAt;
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                            final String _tmpUpdatedAt;
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                            final boolean _tmpIsFinished;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
                            _tmpIsFinished = _tmp_2 != 0;
                            _tmpKegiatan = new Entities.Kegiatan(_tmpIdAksi,_tmpAkunNumber,_tmpAlihTeknologi,_tmpBidang,_tmpDurasi,_tmpIsAksi,_tmpIsSupport,_tmpJnsAksi,_tmpKeterkaitanProgram,_tmpKeterkaitanProgramLainnya,_tmpNama,_tmpPeningkatanKapasitas,_tmpSkema,_tmpStatusPelaksanaan,_tmpStatusPendanaan,_tmpSumberDana,_tmpTenagaAhli,_tmpTglAkhir,_tmpTglMulai,_tmpTotalBantuan,_tmpTotalBantuanUsd,_tmpTujuanKhusus,_tmpTujuanUmum,_tmpLokasi,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsFinished);
                        } else  {
                            _tmpKegiatan = null;
                        }
                        // Each row becomes its own display object, added in cursor order, so the
                        // list index follows the query's row order.
                        _item = new Entities.KegiatanDisplay(_tmpKegiatan,_tmpDraftCount,_tmpRequireCount,_tmpLockedRequireCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits only kegiatan rows having at least one subkegiatan child with draft = 1, each paired
     * with its draft count, and re-queries whenever either table changes.
     */
    @Override
    public Observable<List<Entities.KegiatanDisplay>> allDraft() {
        // The WHERE repeats the draft subquery so that rows with no drafts are excluded: a
        // kegiatan with 2 draft children appears with draftCount 2, one with none is left out.
        // require_count and locked_require are not selected here.
        final String _sql = "SELECT *, (SELECT COUNT(*) FROM subkegiatan WHERE draft = 1 and idAksi = kegiatan.idAksi) as draft_count FROM kegiatan WHERE (SELECT COUNT(*) FROM subkegiatan WHERE draft = 1 and idAksi = kegiatan.idAksi) > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both tables are observed because a change to a child's draft flag can add a kegiatan to
        // this list or drop it from it.
        return RxRoom.createObservable(db, new String[]{"subkegiatan","kegiatan"}, new Callable<List<Entities.KegiatanDisplay>>() {
            @Override
            public List<Entities.KegiatanDisplay> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
                    final int _cursorIndexOfAkunNumber = _cursor.getColumnIndexOrThrow("akunNumber");
                    final int _cursorIndexOfAlihTeknologi = _cursor.getColumnIndexOrThrow("alihTeknologi");
                    final int _cursorIndexOfBidang = _cursor.getColumnIndexOrThrow("bidang");
                    final int _cursorIndexOfDurasi = _cursor.getColumnIndexOrThrow("durasi");
                    final int _cursorIndexOfIsAksi = _cursor.getColumnIndexOrThrow("isAksi");
                    final int _cursorIndexOfIsSupport = _cursor.getColumnIndexOrThrow("isSupport");
                    final int _cursorIndexOfJnsAksi = _cursor.getColumnIndexOrThrow("jnsAksi");
                    final int _cursorIndexOfKeterkaitanProgram = _cursor.getColumnIndexOrThrow("keterkaitanProgram");
                    final int _cursorIndexOfKeterkaitanProgramLainnya = _cursor.getColumnIndexOrThrow("keterkaitanProgramLainnya");
                    final int _cursorIndexOfNama = _cursor.getColumnIndexOrThrow("nama");
                    final int _cursorIndexOfPeningkatanKapasitas = _cursor.getColumnIndexOrThrow("peningkatanKapasitas");
                    final int _cursorIndexOfSkema = _cursor.getColumnIndexOrThrow("skema");
                    final int _cursorIndexOfStatusPelaksanaan = _cursor.getColumnIndexOrThrow("statusPelaksanaan");
                    final int _cursorIndexOfStatusPendanaan = _cursor.getColumnIndexOrThrow("statusPendanaan");
                    final int _cursorIndexOfSumberDana = _cursor.getColumnIndexOrThrow("sumberDana");
                    final int _cursorIndexOfTenagaAhli = _cursor.getColumnIndexOrThrow("tenagaAhli");
                    final int _cursorIndexOfTglAkhir = _cursor.getColumnIndexOrThrow("tglAkhir");
                    final int _cursorIndexOfTglMulai = _cursor.getColumnIndexOrThrow("tglMulai");
                    final int _cursorIndexOfTotalBantuan = _cursor.getColumnIndexOrThrow("totalBantuan");
                    final int _cursorIndexOfTotalBantuanUsd = _cursor.getColumnIndexOrThrow("totalBantuanUsd");
                    final int _cursorIndexOfTujuanKhusus = _cursor.getColumnIndexOrThrow("tujuanKhusus");
                    final int _cursorIndexOfTujuanUmum = _cursor.getColumnIndexOrThrow("tujuanUmum");
                    final int _cursorIndexOfLokasi = _cursor.getColumnIndexOrThrow("lokasi");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfIsFinished = _cursor.getColumnIndexOrThrow("isFinished");
                    // Only draft_count is looked up beyond the table columns; the other two
                    // aliases are absent from this query, so looking them up would make
                    // getColumnIndexOrThrow throw.
                    final int _cursorIndexOfDraftCount = _cursor.getColumnIndexOrThrow("draft_count");
                    final List<Entities.KegiatanDisplay> _result = new ArrayList<Entities.KegiatanDisplay>(_cursor.getCount());
                    // Each visited row passed the draft filter in SQL, so every item mapped here
                    // has a draft count of at least 1.
                    while(_cursor.moveToNext()) {
                        final Entities.KegiatanDisplay _item;
                        final int _tmpDraftCount;
                        // Because of the WHERE filter this value is always at least 1 for rows
                        // reaching this point.
                        _tmpDraftCount = _cursor.getInt(_cursorIndexOfDraftCount);
                        final Entities.Kegiatan _tmpKegiatan;
                        // Same all-NULL test as the other display queries before building each
                        // Kegiatan.
                        if (! (_cursor.isNull(_cursorIndexOfIdAksi) && _cursor.isNull(_cursorIndexOfAkunNumber) && _cursor.isNull(_cursorIndexOfAlihTeknologi) && _cursor.isNull(_cursorIndexOfBidang) && _cursor.isNull(_cursorIndexOfDurasi) && _cursor.isNull(_cursorIndexOfIsAksi) && _cursor.isNull(_cursorIndexOfIsSupport) && _cursor.isNull(_cursorIndexOfJnsAksi) && _cursor.isNull(_cursorIndexOfKeterkaitanProgram) && _cursor.isNull(_cursorIndexOfKeterkaitanProgramLainnya) && _cursor.isNull(_cursorIndexOfNama) && _cursor.isNull(_cursorIndexOfPeningkatanKapasitas) && _cursor.isNull(_cursorIndexOfSkema) && _cursor.isNull(_cursorIndexOfStatusPelaksanaan) && _cursor.isNull(_cursorIndexOfStatusPendanaan) && _cursor.isNull(_cursorIndexOfSumberDana) && _cursor.isNull(_cursorIndexOfTenagaAhli) && _cursor.isNull(_cursorIndexOfTglAkhir) && _cursor.isNull(_cursorIndexOfTglMulai) && _cursor.isNull(_cursorIndexOfTotalBantuan) && _cursor.isNull(_cursorIndexOfTotalBantuanUsd) && _cursor.isNull(_cursorIndexOfTujuanKhusus) && _cursor.isNull(_cursorIndexOfTujuanUmum) && _cursor.isNull(_cursorIndexOfLokasi) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfIsFinished))) {
                            final int _tmpIdAksi;
                            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
                            final String _tmpAkunNumber;
                            _tmpAkunNumber = _cursor.getString(_cursorIndexOfAkunNumber);
                            final String _tmpAlihTeknologi;
                            _tmpAlihTeknologi = _cursor.getString(_cursorIndexOfAlihTeknologi);
                            final String _tmpBidang;
                            _tmpBidang = _cursor.getString(_cursorIndexOfBidang);
                            final String _tmpDurasi;
                            _tmpDurasi = _cursor.getString(_cursorIndexOfDurasi);
                            final boolean _tmpIsAksi;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsAksi);
                            _tmpIsAksi = _tmp != 0;
                            final boolean _tmpIsSupport;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupport);
                            _tmpIsSupport = _tmp_1 != 0;
                            final String _tmpJnsAksi;
                            _tmpJnsAksi = _cursor.getString(_cursorIndexOfJnsAksi);
                            final String _tmpKeterkaitanProgram;
                            _tmpKeterkaitanProgram = _cursor.getString(_cursorIndexOfKeterkaitanProgram);
                            final String _tmpKeterkaitanProgramLainnya;
                            _tmpKeterkaitanProgramLainnya = _cursor.getString(_cursorIndexOfKeterkaitanProgramLainnya);
                            final String _tmpNama;
                            _tmpNama = _cursor.getString(_cursorIndexOfNama);
                            final String _tmpPeningkatanKapasitas;
                            _tmpPeningkatanKapasitas = _cursor.getString(_cursorIndexOfPeningkatanKapasitas);
                            final String _tmpSkema;
                            _tmpSkema = _cursor.getString(_cursorIndexOfSkema);
                            final String _tmpStatusPelaksanaan;
                            _tmpStatusPelaksanaan = _cursor.getString(_cursorIndexOfStatusPelaksanaan);
                            final String _tmpStatusPendanaan;
                            _tmpStatusPendanaan = _cursor.getString(_cursorIndexOfStatusPendanaan);
                            final String _tmpSumberDana;
                            _tmpSumberDana = _cursor.getString(_cursorIndexOfSumberDana);
                            final String _tmpTenagaAhli;
                            _tmpTenagaAhli = _cursor.getString(_cursorIndexOfTenagaAhli);
                            final String _tmpTglAkhir;
                            _tmpTglAkhir = _cursor.getString(_cursorIndexOfTglAkhir);
                            final String _tmpTglMulai;
                            _tmpTglMulai = _cursor.getString(_cursorIndexOfTglMulai);
                            final String _tmpTotalBantuan;
                            _tmpTotalBantuan = _cursor.getString(_cursorIndexOfTotalBantuan);
                            final Integer _tmpTotalBantuanUsd;
                            if (_cursor.isNull(_cursorIndexOfTotalBantuanUsd)) {
                                _tmpTotalBantuanUsd = null;
                            } else {
                                _tmpTotalBantuanUsd = _cursor.getInt(_cursorIndexOfTotalBantuanUsd);
                            }
                            final String _tmpTujuanKhusus;
                            _tmpTujuanKhusus = _cursor.getString(_cursorIndexOfTujuanKhusus);
                            final String _tmpTujuanUmum;
                            _tmpTujuanUmum = _cursor.getString(_cursorIndexOfTujuanUmum);
                            final String _tmpLokasi;
                            _tmpLokasi = _cursor.getString(_cursorIndexOfLokasi);
                            final String _tmpCreatedAt;
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                            final String _tmpUpdatedAt;
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                            final boolean _tmpIsFinished;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
                            _tmpIsFinished = _tmp_2 != 0;
                            _tmpKegiatan = new Entities.Kegiatan(_tmpIdAksi,_tmpAkunNumber,_tmpAlihTeknologi,_tmpBidang,_tmpDurasi,_tmpIsAksi,_tmpIsSupport,_tmpJnsAksi,_tmpKeterkaitanProgram,_tmpKeterkaitanProgramLainnya,_tmpNama,_tmpPeningkatanKapasitas,_tmpSkema,_tmpStatusPelaksanaan,_tmpStatusPendanaan,_tmpSumberDana,_tmpTenagaAhli,_tmpTglAkhir,_tmpTglMulai,_tmpTotalBantuan,_tmpTotalBantuanUsd,_tmpTujuanKhusus,_tmpTujuanUmum,_tmpLokasi,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsFinished);
                        } else  {
                            _tmpKegiatan = null;
                        }
                        // The required-count fields are passed as null, so in every item of this
                        // list they hold null rather than 0 and must not be read as real counts.
                        _item = new Entities.KegiatanDisplay(_tmpKegiatan,_tmpDraftCount,null,null);
                        _result.add(_item);
                    }
                    // With no drafting kegiatan the list is empty, not null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in the other reads, the pooled query goes back to its pool only when this
            // Callable is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
