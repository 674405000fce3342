/*
 * Stores, updates, deletes and reads survey sub-activity rows (Entities.SubKegiatan) in a local
 * SQLite table through Room, implementing SubKegiatanDao. The constructor compiles three reusable
 * write statements against the shared RoomDatabase. Each write method wraps its statement in a
 * transaction so a failure leaves the table unchanged. Reads turn each row into a SubKegiatan by
 * looking up columns by name. getByIdAksi runs at once on the calling thread. The other reads
 * return Observables that run the query again whenever the subkegiatan table changes.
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
 * The adapter fields are declared with raw types, so calling insert and handle on them would raise
 * unchecked warnings; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class SubKegiatanDao_Impl implements SubKegiatanDao {
  /**
   * Every statement, query and transaction in this class runs on this one database, so writes made
   * here trigger the table-change notifications the Observables below listen for.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by insert and insertAll; the adapter compiles the
   * INSERT text on first use and reuses it after that.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubKegiatan;

  /**
   * Shared by update and updateAll; it binds one entity per execution, with the row key bound last
   * to the WHERE slot.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubKegiatan;

  /**
   * Holds a single compiled DELETE that deleteAll borrows with acquire and must give back with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the statement holders; nothing is compiled or run against the database until a
   * DAO method is called.
   */
  public SubKegiatanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubKegiatan = new EntityInsertionAdapter<Entities.SubKegiatan>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with id 0 is not stored with a
        // literal key of 0. OR REPLACE means that on a uniqueness conflict, such as an existing
        // row with the same key, the old row is deleted and this one is written instead of raising
        // an error.
        return "INSERT OR REPLACE INTO `SubKegiatan`(`id`,`idRemote`,`idAksi`,`idTypeSurvey`,`kegiatan`,`komponen`,`sektor`,`sub_kegiatan`,`jawaban`,`intro`,`is_required`,`draft`,`locked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entities.SubKegiatan value) {
        // Bind indexes 1 to 13 must follow the column order in the INSERT text above; moving a
        // column in one place without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdRemote());
        stmt.bindLong(3, value.getIdAksi());
        stmt.bindLong(4, value.getIdTypeSurvey());
        // Each nullable text field is bound as SQL NULL when it is null, because bindString does
        // not accept a null value.
        if (value.getKegiatan() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKegiatan());
        }
        if (value.getKomponen() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKomponen());
        }
        if (value.getSektor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSektor());
        }
        if (value.getSub_kegiatan() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSub_kegiatan());
        }
        if (value.getJawaban() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJawaban());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIntro());
        }
        // is_required is already an int and is stored unchanged, unlike draft and locked, which
        // are Java booleans.
        stmt.bindLong(11, value.is_required());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. This is why
        // getByKegiatanDraft can filter on draft = 1.
        _tmp = value.getDraft() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getLocked() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__updateAdapterOfSubKegiatan = new EntityDeletionOrUpdateAdapter<Entities.SubKegiatan>(__db) {
      @Override
      public String createQuery() {
        // Overwrites all 13 columns of the row whose id matches the 14th parameter; id is also set
        // to itself. If no row has that id, nothing changes and no error is raised. OR ABORT makes
        // a constraint violation throw, and the transaction in update or updateAll then rolls
        // back.
        return "UPDATE OR ABORT `SubKegiatan` SET `id` = ?,`idRemote` = ?,`idAksi` = ?,`idTypeSurvey` = ?,`kegiatan` = ?,`komponen` = ?,`sektor` = ?,`sub_kegiatan` = ?,`jawaban` = ?,`intro` = ?,`is_required` = ?,`draft` = ?,`locked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entities.SubKegiatan value) {
        // Slots 1 to 13 follow the SET list in the same order as the insert binding, so a change
        // to either the SQL text or this list must be mirrored in the other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdRemote());
        stmt.bindLong(3, value.getIdAksi());
        stmt.bindLong(4, value.getIdTypeSurvey());
        if (value.getKegiatan() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKegiatan());
        }
        if (value.getKomponen() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKomponen());
        }
        if (value.getSektor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSektor());
        }
        if (value.getSub_kegiatan() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSub_kegiatan());
        }
        if (value.getJawaban() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJawaban());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIntro());
        }
        stmt.bindLong(11, value.is_required());
        final int _tmp;
        _tmp = value.getDraft() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getLocked() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // Slot 14 fills the WHERE clause; the entity's own id selects the row to overwrite.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this lowercase name refers to the same table
        // as the quoted `SubKegiatan` used by the insert and update statements.
        final String _query = "DELETE FROM subkegiatan";
        return _query;
      }
    };
  }

  @Override
  public void insert(Entities.SubKegiatan subkegiatan) {
    // Writes follow a fixed order: begin, run, mark successful, end. If anything throws before
    // setTransactionSuccessful, endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // An entity whose key already exists replaces the stored row, as described for the INSERT
      // text, so calling insert twice with the same nonzero id leaves one row.
      __insertionAdapterOfSubKegiatan.insert(subkegiatan);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed; it commits only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Entities.SubKegiatan> subkegiatan) {
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction. If any element fails, none of the list
      // stays stored; an empty list commits with no change.
      __insertionAdapterOfSubKegiatan.insert(subkegiatan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Entities.SubKegiatan subkegiatan) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once for this entity. The count of changed rows it returns is
      // discarded, so a missing id goes unnoticed by the caller.
      __updateAdapterOfSubKegiatan.handle(subkegiatan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<Entities.SubKegiatan> subkegiatan) {
    __db.beginTransaction();
    try {
      // handleMultiple updates each element in turn inside the same transaction, so one aborted
      // update rolls back every earlier update in the list.
      __updateAdapterOfSubKegiatan.handleMultiple(subkegiatan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction begins and given back only after the
    // transaction ends. Releasing it earlier could let another caller reuse it while it is still
    // running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. Observables from the read methods are notified and run their queries
      // again, now returning empty results.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes last in finally, so the statement is handed back even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<Entities.SubKegiatan> getById(int id) {
    // Binds the id to the single placeholder. The query runs each time the Observable
    // re-evaluates, not when getById is called.
    final String _sql = "SELECT * FROM subkegiatan WHERE id = ?";
    // Takes a query object from Room's pool, sized for one argument; it is held until the callable
    // below is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom watches the subkegiatan table and calls this callable again after each change, so
    // subscribers see updated data for the same id without calling getById again.
    return RxRoom.createObservable(__db, new String[]{"subkegiatan"}, new Callable<Entities.SubKegiatan>() {
      @Override
      public Entities.SubKegiatan call() throws Exception {
        // The same bound query object is executed on every re-run, which is why it is released in
        // finalize and not in this method's finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name, so the order of columns in the table does not matter. A
          // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIdRemote = _cursor.getColumnIndexOrThrow("idRemote");
          final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("idTypeSurvey");
          final int _cursorIndexOfKegiatan = _cursor.getColumnIndexOrThrow("kegiatan");
          final int _cursorIndexOfKomponen = _cursor.getColumnIndexOrThrow("komponen");
          final int _cursorIndexOfSektor = _cursor.getColumnIndexOrThrow("sektor");
          final int _cursorIndexOfSubKegiatan = _cursor.getColumnIndexOrThrow("sub_kegiatan");
          final int _cursorIndexOfJawaban = _cursor.getColumnIndexOrThrow("jawaban");
          final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
          final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("is_required");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          final Entities.SubKegiatan _result;
          // Only the first row is read; if several rows shared the id, the rest would be ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIdRemote;
            _tmpIdRemote = _cursor.getInt(_cursorIndexOfIdRemote);
            final int _tmpIdAksi;
            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
            final int _tmpIdTypeSurvey;
            _tmpIdTypeSurvey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpKegiatan;
            _tmpKegiatan = _cursor.getString(_cursorIndexOfKegiatan);
            final String _tmpKomponen;
            _tmpKomponen = _cursor.getString(_cursorIndexOfKomponen);
            final String _tmpSektor;
            _tmpSektor = _cursor.getString(_cursorIndexOfSektor);
            final String _tmpSub_kegiatan;
            _tmpSub_kegiatan = _cursor.getString(_cursorIndexOfSubKegiatan);
            final String _tmpJawaban;
            _tmpJawaban = _cursor.getString(_cursorIndexOfJawaban);
            final String _tmpIntro;
            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            final int _tmp_is_required;
            _tmp_is_required = _cursor.getInt(_cursorIndexOfIsRequired);
            final boolean _tmpDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDraft);
            // Any nonzero stored value reads as true. A stored 2 gives draft = true here, even
            // though the writers in this class only ever store 0 or 1.
            _tmpDraft = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            // Constructor arguments must stay in this order, which matches the entity's
            // constructor parameters and not the cursor order.
            _result = new Entities.SubKegiatan(_tmpId,_tmpIdRemote,_tmpIdAksi,_tmpIdTypeSurvey,_tmpKegiatan,_tmpKomponen,_tmpSektor,_tmpSub_kegiatan,_tmpJawaban,_tmpIntro,_tmp_is_required,_tmpDraft,_tmpLocked);
          } else {
            // With no matching row the callable yields null instead of an entity.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including when reading a column throws. The
          // query object stays bound for the next run.
          _cursor.close();
        }
      }

      // The callable can run many times over the Observable's life, so the pooled query is
      // returned only when the callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Entities.SubKegiatan> getByIdAksi(int idAksi) {
    // Unlike the other reads, this one runs immediately on the calling thread and returns a single
    // snapshot. An empty list means no row has this idAksi.
    final String _sql = "SELECT * FROM subkegiatan WHERE idAksi = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idAksi);
    // Executes right away; the caller's thread blocks until the rows are read into the list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdRemote = _cursor.getColumnIndexOrThrow("idRemote");
      final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
      final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("idTypeSurvey");
      final int _cursorIndexOfKegiatan = _cursor.getColumnIndexOrThrow("kegiatan");
      final int _cursorIndexOfKomponen = _cursor.getColumnIndexOrThrow("komponen");
      final int _cursorIndexOfSektor = _cursor.getColumnIndexOrThrow("sektor");
      final int _cursorIndexOfSubKegiatan = _cursor.getColumnIndexOrThrow("sub_kegiatan");
      final int _cursorIndexOfJawaban = _cursor.getColumnIndexOrThrow("jawaban");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("is_required");
      final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
      final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
      // The list is pre-sized to the row count, so adding items does not grow the backing array.
      final List<Entities.SubKegiatan> _result = new ArrayList<Entities.SubKegiatan>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once. When there are
      // no rows, it returns false at once.
      while(_cursor.moveToNext()) {
        final Entities.SubKegiatan _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpIdRemote;
        _tmpIdRemote = _cursor.getInt(_cursorIndexOfIdRemote);
        final int _tmpIdAksi;
        _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
        final int _tmpIdTypeSurvey;
        _tmpIdTypeSurvey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
        final String _tmpKegiatan;
        _tmpKegiatan = _cursor.getString(_cursorIndexOfKegiatan);
        final String _tmpKomponen;
        _tmpKomponen = _cursor.getString(_cursorIndexOfKomponen);
        final String _tmpSektor;
        _tmpSektor = _cursor.getString(_cursorIndexOfSektor);
        final String _tmpSub_kegiatan;
        _tmpSub_kegiatan = _cursor.getString(_cursorIndexOfSubKegiatan);
        final String _tmpJawaban;
        _tmpJawaban = _cursor.getString(_cursorIndexOfJawaban);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        final int _tmp_is_required;
        _tmp_is_required = _cursor.getInt(_cursorIndexOfIsRequired);
        final boolean _tmpDraft;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDraft);
        _tmpDraft = _tmp != 0;
        final boolean _tmpLocked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_1 != 0;
        _item = new Entities.SubKegiatan(_tmpId,_tmpIdRemote,_tmpIdAksi,_tmpIdTypeSurvey,_tmpKegiatan,_tmpKomponen,_tmpSektor,_tmpSub_kegiatan,_tmpJawaban,_tmpIntro,_tmp_is_required,_tmpDraft,_tmpLocked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is used only once, so it goes back to the pool right after the cursor closes.
      // Both happen in finally so a read failure cannot leak them.
      _statement.release();
    }
  }

  @Override
  public Observable<List<Entities.SubKegiatan>> getByKegiatan(int idAksi, int limit, int offset,
      String category) {
    // Rows must belong to the given idAksi and match the pattern in at least one of four text
    // columns. The OR group is parenthesized so the idAksi condition applies to every alternative,
    // and LIMIT and OFFSET then page through the matches.
    final String _sql = "\n"
            + "        SELECT * FROM subkegiatan \n"
            + "        WHERE idAksi = ? \n"
            + "        AND (kegiatan LIKE ? \n"
            + "        OR sub_kegiatan LIKE ?\n"
            + "        OR komponen LIKE ?\n"
            + "        OR sektor LIKE ?)\n"
            + "        LIMIT ? OFFSET ?\n"
            + "        ";
    // Seven placeholders: idAksi, the same category pattern four times, then limit and offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idAksi);
    _argIndex = 2;
    // The same category value fills all four LIKE slots. No wildcards are added here, so a caller
    // wanting a substring match must pass something like "%road%". A null category binds NULL,
    // LIKE NULL is never true, and the Observable then yields an empty list.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 5;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 6;
    // Paging example: limit 20 with offset 40 skips the first 40 matches and returns up to the
    // next 20, which is the third page. In SQLite a negative limit means no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    // Any change to subkegiatan re-runs the search with the same bound arguments, so the page is
    // refreshed but keeps the same limit and offset.
    return RxRoom.createObservable(__db, new String[]{"subkegiatan"}, new Callable<List<Entities.SubKegiatan>>() {
      @Override
      public List<Entities.SubKegiatan> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIdRemote = _cursor.getColumnIndexOrThrow("idRemote");
          final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("idTypeSurvey");
          final int _cursorIndexOfKegiatan = _cursor.getColumnIndexOrThrow("kegiatan");
          final int _cursorIndexOfKomponen = _cursor.getColumnIndexOrThrow("komponen");
          final int _cursorIndexOfSektor = _cursor.getColumnIndexOrThrow("sektor");
          final int _cursorIndexOfSubKegiatan = _cursor.getColumnIndexOrThrow("sub_kegiatan");
          final int _cursorIndexOfJawaban = _cursor.getColumnIndexOrThrow("jawaban");
          final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
          final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("is_required");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          // Matches are turned into entities the same way as in getByIdAksi: column lookup by
          // name, then one entity per row, with draft and locked read as nonzero flags.
          final List<Entities.SubKegiatan> _result = new ArrayList<Entities.SubKegiatan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Entities.SubKegiatan _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIdRemote;
            _tmpIdRemote = _cursor.getInt(_cursorIndexOfIdRemote);
            final int _tmpIdAksi;
            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
            final int _tmpIdTypeSurvey;
            _tmpIdTypeSurvey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpKegiatan;
            _tmpKegiatan = _cursor.getString(_cursorIndexOfKegiatan);
            final String _tmpKomponen;
            _tmpKomponen = _cursor.getString(_cursorIndexOfKomponen);
            final String _tmpSektor;
            _tmpSektor = _cursor.getString(_cursorIndexOfSektor);
            final String _tmpSub_kegiatan;
            _tmpSub_kegiatan = _cursor.getString(_cursorIndexOfSubKegiatan);
            final String _tmpJawaban;
            _tmpJawaban = _cursor.getString(_cursorIndexOfJawaban);
            final String _tmpIntro;
            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            final int _tmp_is_required;
            _tmp_is_required = _cursor.getInt(_cursorIndexOfIsRequired);
            final boolean _tmpDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Entities.SubKegiatan(_tmpId,_tmpIdRemote,_tmpIdAksi,_tmpIdTypeSurvey,_tmpKegiatan,_tmpKomponen,_tmpSektor,_tmpSub_kegiatan,_tmpJawaban,_tmpIntro,_tmp_is_required,_tmpDraft,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays bound to this call's idAksi, pattern and paging values until the
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Entities.SubKegiatan>> getByKegiatanDraft(int idAksi, int limit,
      int offset, String category) {
    // Same search and paging as getByKegiatan, limited to rows whose draft column equals exactly
    // 1. A stored nonzero value other than 1 would still read as draft = true but would not match
    // this filter. LIMIT and OFFSET apply after the draft filter.
    final String _sql = "\n"
            + "        SELECT * FROM subkegiatan \n"
            + "        WHERE idAksi = ? \n"
            + "        AND (kegiatan LIKE ? \n"
            + "        OR sub_kegiatan LIKE ?\n"
            + "        OR komponen LIKE ?\n"
            + "        OR sektor LIKE ?)\n"
            + "        AND draft = 1 \n"
            + "        LIMIT ? \n"
            + "        OFFSET ?\n"
            + "        ";
    // Binding is the same as in getByKegiatan: seven slots, with the category pattern repeated in
    // slots 2 to 5 and a null category matching nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idAksi);
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 5;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    // Re-runs on any change to the table, so a row whose draft flag is updated to 0 disappears
    // from the next emission.
    return RxRoom.createObservable(__db, new String[]{"subkegiatan"}, new Callable<List<Entities.SubKegiatan>>() {
      @Override
      public List<Entities.SubKegiatan> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIdRemote = _cursor.getColumnIndexOrThrow("idRemote");
          final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("idTypeSurvey");
          final int _cursorIndexOfKegiatan = _cursor.getColumnIndexOrThrow("kegiatan");
          final int _cursorIndexOfKomponen = _cursor.getColumnIndexOrThrow("komponen");
          final int _cursorIndexOfSektor = _cursor.getColumnIndexOrThrow("sektor");
          final int _cursorIndexOfSubKegiatan = _cursor.getColumnIndexOrThrow("sub_kegiatan");
          final int _cursorIndexOfJawaban = _cursor.getColumnIndexOrThrow("jawaban");
          final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
          final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("is_required");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          // Each draft row that matches is turned into an entity and kept in the order the cursor
          // returns it.
          final List<Entities.SubKegiatan> _result = new ArrayList<Entities.SubKegiatan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Entities.SubKegiatan _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIdRemote;
            _tmpIdRemote = _cursor.getInt(_cursorIndexOfIdRemote);
            final int _tmpIdAksi;
            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
            final int _tmpIdTypeSurvey;
            _tmpIdTypeSurvey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpKegiatan;
            _tmpKegiatan = _cursor.getString(_cursorIndexOfKegiatan);
            final String _tmpKomponen;
            _tmpKomponen = _cursor.getString(_cursorIndexOfKomponen);
            final String _tmpSektor;
            _tmpSektor = _cursor.getString(_cursorIndexOfSektor);
            final String _tmpSub_kegiatan;
            _tmpSub_kegiatan = _cursor.getString(_cursorIndexOfSubKegiatan);
            final String _tmpJawaban;
            _tmpJawaban = _cursor.getString(_cursorIndexOfJawaban);
            final String _tmpIntro;
            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            final int _tmp_is_required;
            _tmp_is_required = _cursor.getInt(_cursorIndexOfIsRequired);
            final boolean _tmpDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Entities.SubKegiatan(_tmpId,_tmpIdRemote,_tmpIdAksi,_tmpIdTypeSurvey,_tmpKegiatan,_tmpKomponen,_tmpSektor,_tmpSub_kegiatan,_tmpJawaban,_tmpIntro,_tmp_is_required,_tmpDraft,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released in finalize for the same reason as in the other Observable queries: the callable
      // may run again after this method has returned.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Entities.SubKegiatan>> all() {
    // Reads every row with no filter or paging, so the size of each emission grows with the table.
    final String _sql = "SELECT * FROM subkegiatan";
    // No placeholders, so the query is acquired with zero arguments and nothing is bound before
    // execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full table again after every insert, update or delete that this or any other DAO
    // makes on subkegiatan through the same database.
    return RxRoom.createObservable(__db, new String[]{"subkegiatan"}, new Callable<List<Entities.SubKegiatan>>() {
      @Override
      public List<Entities.SubKegiatan> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIdRemote = _cursor.getColumnIndexOrThrow("idRemote");
          final int _cursorIndexOfIdAksi = _cursor.getColumnIndexOrThrow("idAksi");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("idTypeSurvey");
          final int _cursorIndexOfKegiatan = _cursor.getColumnIndexOrThrow("kegiatan");
          final int _cursorIndexOfKomponen = _cursor.getColumnIndexOrThrow("komponen");
          final int _cursorIndexOfSektor = _cursor.getColumnIndexOrThrow("sektor");
          final int _cursorIndexOfSubKegiatan = _cursor.getColumnIndexOrThrow("sub_kegiatan");
          final int _cursorIndexOfJawaban = _cursor.getColumnIndexOrThrow("jawaban");
          final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
          final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("is_required");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
          // An empty table gives an empty list, not null.
          final List<Entities.SubKegiatan> _result = new ArrayList<Entities.SubKegiatan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Entities.SubKegiatan _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIdRemote;
            _tmpIdRemote = _cursor.getInt(_cursorIndexOfIdRemote);
            final int _tmpIdAksi;
            _tmpIdAksi = _cursor.getInt(_cursorIndexOfIdAksi);
            final int _tmpIdTypeSurvey;
            _tmpIdTypeSurvey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpKegiatan;
            _tmpKegiatan = _cursor.getString(_cursorIndexOfKegiatan);
            final String _tmpKomponen;
            _tmpKomponen = _cursor.getString(_cursorIndexOfKomponen);
            final String _tmpSektor;
            _tmpSektor = _cursor.getString(_cursorIndexOfSektor);
            final String _tmpSub_kegiatan;
            _tmpSub_kegiatan = _cursor.getString(_cursorIndexOfSubKegiatan);
            final String _tmpJawaban;
            _tmpJawaban = _cursor.getString(_cursorIndexOfJawaban);
            final String _tmpIntro;
            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            final int _tmp_is_required;
            _tmp_is_required = _cursor.getInt(_cursorIndexOfIsRequired);
            final boolean _tmpDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp != 0;
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Entities.SubKegiatan(_tmpId,_tmpIdRemote,_tmpIdAksi,_tmpIdTypeSurvey,_tmpKegiatan,_tmpKomponen,_tmpSektor,_tmpSub_kegiatan,_tmpJawaban,_tmpIntro,_tmp_is_required,_tmpDraft,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object once this Observable's callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
