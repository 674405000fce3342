/*
 * Stores and reads survey answers in the `answer` table through Room, implementing AnswerDao.
 * Writes go through one insert adapter and two reusable delete statements, and each runs in its
 * own transaction. Most reads return RxJava Observables that re-run their query whenever the
 * `answer` table changes. allByKegiatanSurveyTypeC runs its query once, on the calling thread.
 * Every reader turns a cursor row into an Answer the same way, reading the 0/1 integer columns
 * back as booleans. The only shared state is the database and the three statement holders built in
 * the constructor.
 */
package com.ixvitec.spectrum.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvitec.spectrum.data.local.Entities.Answer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AnswerDao_Impl implements AnswerDao {
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter; the class-level unchecked suppression covers the insert call made through
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAnswer;

  /**
   * Holds one compiled statement that is borrowed with acquire() and handed back with release(),
   * so the SQL is not recompiled on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySubkegiatanSurveyType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement templates; no SQL runs until a method uses them.
   */
  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces a conflicting row instead of failing. nullif(?, 0) binds NULL
        // for an id of 0, so SQLite chooses the key. For example, an Answer with id 0 becomes a
        // new row, while one with id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `Answer`(`id`,`questionId`,`subKegiatanId`,`surveyTypeId`,`value`,`isLast`,`isPengusul`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Parameter indexes are 1-based and follow the column order in createQuery; reordering
        // either side silently mixes up columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getQuestionId());
        stmt.bindLong(3, value.getSubKegiatanId());
        stmt.bindLong(4, value.getSurveyTypeId());
        // value is the only nullable field; the rest are primitives and are bound directly.
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; the readers below map
        // any nonzero value back to true.
        _tmp = value.isLast() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPengusul() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteBySubkegiatanSurveyType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same filter as allByKegiatanSurveyType. The same three arguments therefore
        // delete exactly the rows that query returns.
        final String _query = "DELETE FROM answer WHERE subKegiatanId = ? and surveyTypeId = ? and isPengusul = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM answer";
        return _query;
      }
    };
  }

  @Override
  public void insert(Answer answer) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswer.insert(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySubkegiatanSurveyType(int subkegiatanId, int surveyTypeId,
      boolean isPengusul) {
    // The statement is borrowed before the transaction starts. It is released in the finally block
    // after endTransaction, so it goes back to its holder even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySubkegiatanSurveyType.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, subkegiatanId);
      _stmt.bindLong(2, surveyTypeId);
      final int _tmp;
      // isPengusul is bound as 1 or 0 to match how bind() stores it; binding a different encoding
      // would match no rows.
      _tmp = isPengusul ? 1 : 0;
      _stmt.bindLong(3, _tmp);
      // The affected-row count is discarded, so deleting zero rows is not reported to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySubkegiatanSurveyType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs inside a transaction like the other writes; a failure rolls back and leaves the table
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<Answer> getById(String id) {
    // The id arrives as a String and is bound as text. A null id binds NULL, and `id = NULL`
    // matches no row in SQL.
    final String _sql = "SELECT * FROM answer WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query is tied to the `answer` table, so the callable runs again after each change to
    // that table. It reuses the same bound statement every time.
    return RxRoom.createObservable(__db, new String[]{"answer"}, new Callable<Answer>() {
      @Override
      public Answer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if a
          // column is absent from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubKegiatanId = _cursor.getColumnIndexOrThrow("subKegiatanId");
          final int _cursorIndexOfSurveyTypeId = _cursor.getColumnIndexOrThrow("surveyTypeId");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
          final int _cursorIndexOfIsPengusul = _cursor.getColumnIndexOrThrow("isPengusul");
          final Answer _result;
          // Only the first row is read; if no row matches, call() returns null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpQuestionId;
            _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            final int _tmpSubKegiatanId;
            _tmpSubKegiatanId = _cursor.getInt(_cursorIndexOfSubKegiatanId);
            final int _tmpSurveyTypeId;
            _tmpSurveyTypeId = _cursor.getInt(_cursorIndexOfSurveyTypeId);
            final String _tmpValue;
            // getString yields null for a NULL `value`, matching the null case in bind().
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsLast;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLast);
            // Any nonzero integer reads as true, so a stored 2 would still give isLast true.
            _tmpIsLast = _tmp != 0;
            final boolean _tmpIsPengusul;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPengusul);
            _tmpIsPengusul = _tmp_1 != 0;
            _result = new Answer(_tmpId,_tmpQuestionId,_tmpSubKegiatanId,_tmpSurveyTypeId,_tmpValue,_tmpIsLast,_tmpIsPengusul);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path. The statement stays open because later re-runs of
          // the observable still need it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, because each table change
        // may run the query again.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Answer>> all() {
    final String _sql = "SELECT * FROM answer";
    // No placeholders, so the statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, new String[]{"answer"}, new Callable<List<Answer>>() {
      @Override
      public List<Answer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubKegiatanId = _cursor.getColumnIndexOrThrow("subKegiatanId");
          final int _cursorIndexOfSurveyTypeId = _cursor.getColumnIndexOrThrow("surveyTypeId");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
          final int _cursorIndexOfIsPengusul = _cursor.getColumnIndexOrThrow("isPengusul");
          // The list is presized to the cursor's row count to avoid regrowing it.
          final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once. An empty
          // table yields an empty list, not null.
          while(_cursor.moveToNext()) {
            final Answer _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpQuestionId;
            _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            final int _tmpSubKegiatanId;
            _tmpSubKegiatanId = _cursor.getInt(_cursorIndexOfSubKegiatanId);
            final int _tmpSurveyTypeId;
            _tmpSurveyTypeId = _cursor.getInt(_cursorIndexOfSurveyTypeId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsLast;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLast);
            _tmpIsLast = _tmp != 0;
            final boolean _tmpIsPengusul;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPengusul);
            _tmpIsPengusul = _tmp_1 != 0;
            _item = new Answer(_tmpId,_tmpQuestionId,_tmpSubKegiatanId,_tmpSurveyTypeId,_tmpValue,_tmpIsLast,_tmpIsPengusul);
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

  @Override
  public Observable<List<Answer>> allBySubkegiatan(int idSubKegiatan) {
    final String _sql = "SELECT * FROM answer WHERE subKegiatanId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the method is called; later re-runs keep filtering by this same
    // value.
    _statement.bindLong(_argIndex, idSubKegiatan);
    return RxRoom.createObservable(__db, new String[]{"answer"}, new Callable<List<Answer>>() {
      @Override
      public List<Answer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubKegiatanId = _cursor.getColumnIndexOrThrow("subKegiatanId");
          final int _cursorIndexOfSurveyTypeId = _cursor.getColumnIndexOrThrow("surveyTypeId");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
          final int _cursorIndexOfIsPengusul = _cursor.getColumnIndexOrThrow("isPengusul");
          final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Answer _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpQuestionId;
            _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            final int _tmpSubKegiatanId;
            _tmpSubKegiatanId = _cursor.getInt(_cursorIndexOfSubKegiatanId);
            final int _tmpSurveyTypeId;
            _tmpSurveyTypeId = _cursor.getInt(_cursorIndexOfSurveyTypeId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsLast;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLast);
            _tmpIsLast = _tmp != 0;
            final boolean _tmpIsPengusul;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPengusul);
            _tmpIsPengusul = _tmp_1 != 0;
            _item = new Answer(_tmpId,_tmpQuestionId,_tmpSubKegiatanId,_tmpSurveyTypeId,_tmpValue,_tmpIsLast,_tmpIsPengusul);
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

  @Override
  public Observable<List<Answer>> allByKegiatanSurveyType(int idSubKegiatan, int idSurvey,
      boolean isPengusul) {
    // Same filter as deleteBySubkegiatanSurveyType; the three values are bound once and reused on
    // every re-run.
    final String _sql = "SELECT * FROM answer WHERE subKegiatanId = ? and surveyTypeId = ? and isPengusul = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSubKegiatan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idSurvey);
    _argIndex = 3;
    final int _tmp;
    _tmp = isPengusul ? 1 : 0;
    // The flag is encoded as 1 or 0 so it can match the stored integer column.
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createObservable(__db, new String[]{"answer"}, new Callable<List<Answer>>() {
      @Override
      public List<Answer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubKegiatanId = _cursor.getColumnIndexOrThrow("subKegiatanId");
          final int _cursorIndexOfSurveyTypeId = _cursor.getColumnIndexOrThrow("surveyTypeId");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
          final int _cursorIndexOfIsPengusul = _cursor.getColumnIndexOrThrow("isPengusul");
          final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Answer _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpQuestionId;
            _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            final int _tmpSubKegiatanId;
            _tmpSubKegiatanId = _cursor.getInt(_cursorIndexOfSubKegiatanId);
            final int _tmpSurveyTypeId;
            _tmpSurveyTypeId = _cursor.getInt(_cursorIndexOfSurveyTypeId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsLast;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLast);
            _tmpIsLast = _tmp != 0;
            final boolean _tmpIsPengusul;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPengusul);
            _tmpIsPengusul = _tmp_1 != 0;
            _item = new Answer(_tmpId,_tmpQuestionId,_tmpSubKegiatanId,_tmpSurveyTypeId,_tmpValue,_tmpIsLast,_tmpIsPengusul);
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

  @Override
  public List<Answer> allByKegiatanSurveyTypeC(int idSubKegiatan, int idSurvey,
      boolean isPengusul) {
    // Runs the same query as allByKegiatanSurveyType but blocks the caller and returns one list,
    // with no change tracking.
    final String _sql = "SELECT * FROM answer WHERE subKegiatanId = ? and surveyTypeId = ? and isPengusul = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSubKegiatan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idSurvey);
    _argIndex = 3;
    final int _tmp;
    _tmp = isPengusul ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The query runs at once on the calling thread; the result is a snapshot that later writes do
    // not update.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
      final int _cursorIndexOfSubKegiatanId = _cursor.getColumnIndexOrThrow("subKegiatanId");
      final int _cursorIndexOfSurveyTypeId = _cursor.getColumnIndexOrThrow("surveyTypeId");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
      final int _cursorIndexOfIsPengusul = _cursor.getColumnIndexOrThrow("isPengusul");
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answer _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpSubKegiatanId;
        _tmpSubKegiatanId = _cursor.getInt(_cursorIndexOfSubKegiatanId);
        final int _tmpSurveyTypeId;
        _tmpSurveyTypeId = _cursor.getInt(_cursorIndexOfSurveyTypeId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final boolean _tmpIsLast;
        // These temporaries are named _tmp_1 and _tmp_2 because _tmp already holds the bound
        // isPengusul flag in this method scope.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLast);
        _tmpIsLast = _tmp_1 != 0;
        final boolean _tmpIsPengusul;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPengusul);
        _tmpIsPengusul = _tmp_2 != 0;
        _item = new Answer(_tmpId,_tmpQuestionId,_tmpSubKegiatanId,_tmpSurveyTypeId,_tmpValue,_tmpIsLast,_tmpIsPengusul);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after this single use, unlike the observable readers that
      // hold theirs until finalization.
      _statement.release();
    }
  }
}
