/*
 * Stores and reads survey question rows in the SQLite `Question` table through a RoomDatabase.
 * Each write goes through one of two statement adapters or one shared delete statement, inside a
 * transaction that commits only if setTransactionSuccessful is reached before endTransaction. Each
 * read builds a query and binds its argument, then maps cursor rows column by column into
 * Entities.Question. getById, all and allByType return RxJava Observables that RxRoom re-runs
 * whenever the question table is invalidated, while allByTypeC queries once on the calling thread.
 * The two boolean columns are stored as 1 or 0, and the nullable Integer columns are read back
 * through an isNull check.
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
 * Implements QuestionDao against one RoomDatabase; every adapter and statement below is bound to
 * that same database, so all of them share its connection and its transactions.
 */
public final class QuestionDao_Impl implements QuestionDao {
  /**
   * Database used for every query and transaction; writers begin and end transactions on it, and
   * readers hand it to RxRoom so their queries rerun when the table changes.
   */
  private final RoomDatabase __db;

  /**
   * Writes one or many questions with INSERT OR REPLACE, so a row whose key collides with an
   * existing one replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuestion;

  /**
   * Rewrites all columns of an existing row matched by id_question; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQuestion;

  /**
   * Holds the compiled DELETE statement for deleteAll; each use must acquire it and release it
   * afterwards so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Entities.Question>(__db) {
      @Override
      public String createQuery() {
        // The 14 placeholders map one to one, in this order, to the bind indices below. nullif(?,
        // 0) turns an id_question of 0 into NULL, so a Question built with id 0 does not store the
        // literal key 0.
        return "INSERT OR REPLACE INTO `Question`(`id_question`,`id_type_survey`,`label`,`type_field`,`choices`,`unit`,`go_to`,`go_to_yes`,`go_to_no`,`repeat_from`,`help_text`,`required`,`first_question`,`matching`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entities.Question value) {
        // id_question and id_type_survey come from primitive getters and are never null, so they
        // need no null branch; an id of 0 is changed to NULL by the nullif in the query.
        stmt.bindLong(1, value.getId_question());
        stmt.bindLong(2, value.getId_type_survey());
        // Each nullable String column binds SQL NULL when the value is null, because bindString is
        // not given a null.
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getType_field() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType_field());
        }
        if (value.getChoices() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChoices());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnit());
        }
        // go_to, go_to_yes, go_to_no and repeat_from are boxed Integers; checking for null first
        // avoids unboxing null into bindLong, which would throw NullPointerException.
        if (value.getGo_to() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGo_to());
        }
        if (value.getGo_to_yes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGo_to_yes());
        }
        if (value.getGo_to_no() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGo_to_no());
        }
        if (value.getRepeat_from() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRepeat_from());
        }
        if (value.getHelp_text() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHelp_text());
        }
        // Booleans are stored as 1 or 0; the readers below turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.getRequired() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFirst_question() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // matching is the last column, index 14, matching the final placeholder of the INSERT.
        if (value.getMatching() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMatching());
        }
      }
    };
    this.__updateAdapterOfQuestion = new EntityDeletionOrUpdateAdapter<Entities.Question>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: 1 to 14 set the columns in the same order as the INSERT, and 15 is
        // the WHERE key. If no row has that id_question, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Question` SET `id_question` = ?,`id_type_survey` = ?,`label` = ?,`type_field` = ?,`choices` = ?,`unit` = ?,`go_to` = ?,`go_to_yes` = ?,`go_to_no` = ?,`repeat_from` = ?,`help_text` = ?,`required` = ?,`first_question` = ?,`matching` = ? WHERE `id_question` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entities.Question value) {
        // Indices 1 to 14 are bound exactly as in the insertion adapter, so a value round-trips
        // the same way through insert and update.
        stmt.bindLong(1, value.getId_question());
        stmt.bindLong(2, value.getId_type_survey());
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getType_field() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType_field());
        }
        if (value.getChoices() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChoices());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnit());
        }
        if (value.getGo_to() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGo_to());
        }
        if (value.getGo_to_yes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGo_to_yes());
        }
        if (value.getGo_to_no() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGo_to_no());
        }
        if (value.getRepeat_from() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRepeat_from());
        }
        if (value.getHelp_text() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHelp_text());
        }
        final int _tmp;
        _tmp = value.getRequired() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFirst_question() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getMatching() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMatching());
        }
        // The WHERE key uses the same id as the SET at index 1, so the key itself never changes.
        // For example, a Question with id 7 rewrites only row 7.
        stmt.bindLong(15, value.getId_question());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table; SQLite matches table names without regard to case, so
        // lowercase `question` is the same table as `Question`.
        final String _query = "DELETE FROM question";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Entities.Question question) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Entities.Question> questions) {
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any element rolls back every row
      // of that call; an empty list inserts nothing and still commits.
      __insertionAdapterOfQuestion.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Entities.Question question) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; the number of changed rows it reports is not
      // passed on to the caller.
      __updateAdapterOfQuestion.handle(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it returns to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<Entities.Question> getById(final String id) {
    // The id arrives as a String and is bound as text against id_question.
    final String _sql = "SELECT * FROM question WHERE id_question = ?";
    // Room's query object for one argument. It is not released at the end of this method: the
    // Callable may run again on every table change, so the query is released only in the
    // Callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and `id_question = NULL` is never true in SQL, so call then finds
    // no row and returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Passing "question" as the watched table makes RxRoom call the Callable again after any write
    // to that table, including insert, update and deleteAll from this class.
    return RxRoom.createObservable(__db, new String[]{"question"}, new Callable<Entities.Question>() {
      @Override
      public Entities.Question call() throws Exception {
        // Each run opens a fresh cursor on the same bound query, so it always reflects the table
        // as it is at that moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name, not by position; getColumnIndexOrThrow throws
          // IllegalArgumentException if the table lacks any of them.
          final int _cursorIndexOfIdQuestion = _cursor.getColumnIndexOrThrow("id_question");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("id_type_survey");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfTypeField = _cursor.getColumnIndexOrThrow("type_field");
          final int _cursorIndexOfChoices = _cursor.getColumnIndexOrThrow("choices");
          final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
          final int _cursorIndexOfGoTo = _cursor.getColumnIndexOrThrow("go_to");
          final int _cursorIndexOfGoToYes = _cursor.getColumnIndexOrThrow("go_to_yes");
          final int _cursorIndexOfGoToNo = _cursor.getColumnIndexOrThrow("go_to_no");
          final int _cursorIndexOfRepeatFrom = _cursor.getColumnIndexOrThrow("repeat_from");
          final int _cursorIndexOfHelpText = _cursor.getColumnIndexOrThrow("help_text");
          final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
          final int _cursorIndexOfFirstQuestion = _cursor.getColumnIndexOrThrow("first_question");
          final int _cursorIndexOfMatching = _cursor.getColumnIndexOrThrow("matching");
          final Entities.Question _result;
          // Only the first row is mapped; if several rows matched, the others are ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId_question;
            _tmpId_question = _cursor.getInt(_cursorIndexOfIdQuestion);
            final int _tmpId_type_survey;
            _tmpId_type_survey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpType_field;
            _tmpType_field = _cursor.getString(_cursorIndexOfTypeField);
            final String _tmpChoices;
            _tmpChoices = _cursor.getString(_cursorIndexOfChoices);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final Integer _tmpGo_to;
            // isNull is checked first so a SQL NULL becomes a Java null instead of depending on
            // what getInt returns for a NULL value.
            if (_cursor.isNull(_cursorIndexOfGoTo)) {
              _tmpGo_to = null;
            } else {
              _tmpGo_to = _cursor.getInt(_cursorIndexOfGoTo);
            }
            final Integer _tmpGo_to_yes;
            if (_cursor.isNull(_cursorIndexOfGoToYes)) {
              _tmpGo_to_yes = null;
            } else {
              _tmpGo_to_yes = _cursor.getInt(_cursorIndexOfGoToYes);
            }
            final Integer _tmpGo_to_no;
            if (_cursor.isNull(_cursorIndexOfGoToNo)) {
              _tmpGo_to_no = null;
            } else {
              _tmpGo_to_no = _cursor.getInt(_cursorIndexOfGoToNo);
            }
            final Integer _tmpRepeat_from;
            if (_cursor.isNull(_cursorIndexOfRepeatFrom)) {
              _tmpRepeat_from = null;
            } else {
              _tmpRepeat_from = _cursor.getInt(_cursorIndexOfRepeatFrom);
            }
            final String _tmpHelp_text;
            _tmpHelp_text = _cursor.getString(_cursorIndexOfHelpText);
            final boolean _tmpRequired;
            final int _tmp;
            // required is read as an int and turned into a boolean: 0 gives false, and 1 or any
            // other non-zero value gives true.
            _tmp = _cursor.getInt(_cursorIndexOfRequired);
            _tmpRequired = _tmp != 0;
            final boolean _tmpFirst_question;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFirstQuestion);
            _tmpFirst_question = _tmp_1 != 0;
            final String _tmpMatching;
            _tmpMatching = _cursor.getString(_cursorIndexOfMatching);
            // Constructor arguments follow the column order of the table, the same order used by
            // the bind methods above.
            _result = new Entities.Question(_tmpId_question,_tmpId_type_survey,_tmpLabel,_tmpType_field,_tmpChoices,_tmpUnit,_tmpGo_to,_tmpGo_to_yes,_tmpGo_to_no,_tmpRepeat_from,_tmpHelp_text,_tmpRequired,_tmpFirst_question,_tmpMatching);
          } else {
            // When no row matches, the Callable returns null instead of a Question.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, whether the mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the Callable is garbage-collected, since the
        // Observable may rerun it any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Entities.Question>> all() {
    // No WHERE and no ORDER BY, so every row is returned in whatever order SQLite produces.
    final String _sql = "SELECT * FROM question";
    // Zero arguments are needed, so nothing is bound before the query is handed to RxRoom.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, new String[]{"question"}, new Callable<List<Entities.Question>>() {
      @Override
      public List<Entities.Question> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfIdQuestion = _cursor.getColumnIndexOrThrow("id_question");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("id_type_survey");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfTypeField = _cursor.getColumnIndexOrThrow("type_field");
          final int _cursorIndexOfChoices = _cursor.getColumnIndexOrThrow("choices");
          final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
          final int _cursorIndexOfGoTo = _cursor.getColumnIndexOrThrow("go_to");
          final int _cursorIndexOfGoToYes = _cursor.getColumnIndexOrThrow("go_to_yes");
          final int _cursorIndexOfGoToNo = _cursor.getColumnIndexOrThrow("go_to_no");
          final int _cursorIndexOfRepeatFrom = _cursor.getColumnIndexOrThrow("repeat_from");
          final int _cursorIndexOfHelpText = _cursor.getColumnIndexOrThrow("help_text");
          final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
          final int _cursorIndexOfFirstQuestion = _cursor.getColumnIndexOrThrow("first_question");
          final int _cursorIndexOfMatching = _cursor.getColumnIndexOrThrow("matching");
          // The list is pre-sized to the row count; an empty table yields an empty list, never
          // null.
          final List<Entities.Question> _result = new ArrayList<Entities.Question>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, and the
          // loop stops when it returns false.
          while(_cursor.moveToNext()) {
            final Entities.Question _item;
            final int _tmpId_question;
            _tmpId_question = _cursor.getInt(_cursorIndexOfIdQuestion);
            final int _tmpId_type_survey;
            _tmpId_type_survey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpType_field;
            _tmpType_field = _cursor.getString(_cursorIndexOfTypeField);
            final String _tmpChoices;
            _tmpChoices = _cursor.getString(_cursorIndexOfChoices);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final Integer _tmpGo_to;
            if (_cursor.isNull(_cursorIndexOfGoTo)) {
              _tmpGo_to = null;
            } else {
              _tmpGo_to = _cursor.getInt(_cursorIndexOfGoTo);
            }
            final Integer _tmpGo_to_yes;
            if (_cursor.isNull(_cursorIndexOfGoToYes)) {
              _tmpGo_to_yes = null;
            } else {
              _tmpGo_to_yes = _cursor.getInt(_cursorIndexOfGoToYes);
            }
            final Integer _tmpGo_to_no;
            if (_cursor.isNull(_cursorIndexOfGoToNo)) {
              _tmpGo_to_no = null;
            } else {
              _tmpGo_to_no = _cursor.getInt(_cursorIndexOfGoToNo);
            }
            final Integer _tmpRepeat_from;
            if (_cursor.isNull(_cursorIndexOfRepeatFrom)) {
              _tmpRepeat_from = null;
            } else {
              _tmpRepeat_from = _cursor.getInt(_cursorIndexOfRepeatFrom);
            }
            final String _tmpHelp_text;
            _tmpHelp_text = _cursor.getString(_cursorIndexOfHelpText);
            final boolean _tmpRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequired);
            _tmpRequired = _tmp != 0;
            final boolean _tmpFirst_question;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFirstQuestion);
            _tmpFirst_question = _tmp_1 != 0;
            final String _tmpMatching;
            _tmpMatching = _cursor.getString(_cursorIndexOfMatching);
            _item = new Entities.Question(_tmpId_question,_tmpId_type_survey,_tmpLabel,_tmpType_field,_tmpChoices,_tmpUnit,_tmpGo_to,_tmpGo_to_yes,_tmpGo_to_no,_tmpRepeat_from,_tmpHelp_text,_tmpRequired,_tmpFirst_question,_tmpMatching);
            // Each mapped row is appended in cursor order, so the list order is the order the
            // query returned.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release rule as getById: the query lives as long as this Callable.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Entities.Question>> allByType(final int id_type_survey) {
    // Filters by survey type; the int parameter is bound as a long, so there is no null case for
    // it.
    final String _sql = "SELECT * FROM question WHERE id_type_survey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_type_survey);
    return RxRoom.createObservable(__db, new String[]{"question"}, new Callable<List<Entities.Question>>() {
      @Override
      public List<Entities.Question> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfIdQuestion = _cursor.getColumnIndexOrThrow("id_question");
          final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("id_type_survey");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfTypeField = _cursor.getColumnIndexOrThrow("type_field");
          final int _cursorIndexOfChoices = _cursor.getColumnIndexOrThrow("choices");
          final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
          final int _cursorIndexOfGoTo = _cursor.getColumnIndexOrThrow("go_to");
          final int _cursorIndexOfGoToYes = _cursor.getColumnIndexOrThrow("go_to_yes");
          final int _cursorIndexOfGoToNo = _cursor.getColumnIndexOrThrow("go_to_no");
          final int _cursorIndexOfRepeatFrom = _cursor.getColumnIndexOrThrow("repeat_from");
          final int _cursorIndexOfHelpText = _cursor.getColumnIndexOrThrow("help_text");
          final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
          final int _cursorIndexOfFirstQuestion = _cursor.getColumnIndexOrThrow("first_question");
          final int _cursorIndexOfMatching = _cursor.getColumnIndexOrThrow("matching");
          // A survey type with no questions yields an empty list instead of null.
          final List<Entities.Question> _result = new ArrayList<Entities.Question>(_cursor.getCount());
          // Mapping per row is identical to the all query; only the WHERE filter differs.
          while(_cursor.moveToNext()) {
            final Entities.Question _item;
            final int _tmpId_question;
            _tmpId_question = _cursor.getInt(_cursorIndexOfIdQuestion);
            final int _tmpId_type_survey;
            _tmpId_type_survey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpType_field;
            _tmpType_field = _cursor.getString(_cursorIndexOfTypeField);
            final String _tmpChoices;
            _tmpChoices = _cursor.getString(_cursorIndexOfChoices);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final Integer _tmpGo_to;
            if (_cursor.isNull(_cursorIndexOfGoTo)) {
              _tmpGo_to = null;
            } else {
              _tmpGo_to = _cursor.getInt(_cursorIndexOfGoTo);
            }
            final Integer _tmpGo_to_yes;
            if (_cursor.isNull(_cursorIndexOfGoToYes)) {
              _tmpGo_to_yes = null;
            } else {
              _tmpGo_to_yes = _cursor.getInt(_cursorIndexOfGoToYes);
            }
            final Integer _tmpGo_to_no;
            if (_cursor.isNull(_cursorIndexOfGoToNo)) {
              _tmpGo_to_no = null;
            } else {
              _tmpGo_to_no = _cursor.getInt(_cursorIndexOfGoToNo);
            }
            final Integer _tmpRepeat_from;
            if (_cursor.isNull(_cursorIndexOfRepeatFrom)) {
              _tmpRepeat_from = null;
            } else {
              _tmpRepeat_from = _cursor.getInt(_cursorIndexOfRepeatFrom);
            }
            final String _tmpHelp_text;
            _tmpHelp_text = _cursor.getString(_cursorIndexOfHelpText);
            final boolean _tmpRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequired);
            _tmpRequired = _tmp != 0;
            final boolean _tmpFirst_question;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFirstQuestion);
            _tmpFirst_question = _tmp_1 != 0;
            final String _tmpMatching;
            _tmpMatching = _cursor.getString(_cursorIndexOfMatching);
            _item = new Entities.Question(_tmpId_question,_tmpId_type_survey,_tmpLabel,_tmpType_field,_tmpChoices,_tmpUnit,_tmpGo_to,_tmpGo_to_yes,_tmpGo_to_no,_tmpRepeat_from,_tmpHelp_text,_tmpRequired,_tmpFirst_question,_tmpMatching);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this Callable is garbage-collected, since every table
        // change reruns it.
        _statement.release();
      }
    });
  }

  /**
   * Same query as allByType but runs immediately on the calling thread and returns a plain list,
   * with no later updates when the table changes.
   */
  @Override
  public List<Entities.Question> allByTypeC(final int id_type_survey) {
    final String _sql = "SELECT * FROM question WHERE id_type_survey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_type_survey);
    // The query runs once, right here, and the result is not tied to table invalidation.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdQuestion = _cursor.getColumnIndexOrThrow("id_question");
      final int _cursorIndexOfIdTypeSurvey = _cursor.getColumnIndexOrThrow("id_type_survey");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfTypeField = _cursor.getColumnIndexOrThrow("type_field");
      final int _cursorIndexOfChoices = _cursor.getColumnIndexOrThrow("choices");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfGoTo = _cursor.getColumnIndexOrThrow("go_to");
      final int _cursorIndexOfGoToYes = _cursor.getColumnIndexOrThrow("go_to_yes");
      final int _cursorIndexOfGoToNo = _cursor.getColumnIndexOrThrow("go_to_no");
      final int _cursorIndexOfRepeatFrom = _cursor.getColumnIndexOrThrow("repeat_from");
      final int _cursorIndexOfHelpText = _cursor.getColumnIndexOrThrow("help_text");
      final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
      final int _cursorIndexOfFirstQuestion = _cursor.getColumnIndexOrThrow("first_question");
      final int _cursorIndexOfMatching = _cursor.getColumnIndexOrThrow("matching");
      // Pre-sized to the row count; no matching rows gives an empty list.
      final List<Entities.Question> _result = new ArrayList<Entities.Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Entities.Question _item;
        final int _tmpId_question;
        _tmpId_question = _cursor.getInt(_cursorIndexOfIdQuestion);
        final int _tmpId_type_survey;
        _tmpId_type_survey = _cursor.getInt(_cursorIndexOfIdTypeSurvey);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpType_field;
        _tmpType_field = _cursor.getString(_cursorIndexOfTypeField);
        final String _tmpChoices;
        _tmpChoices = _cursor.getString(_cursorIndexOfChoices);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final Integer _tmpGo_to;
        if (_cursor.isNull(_cursorIndexOfGoTo)) {
          _tmpGo_to = null;
        } else {
          _tmpGo_to = _cursor.getInt(_cursorIndexOfGoTo);
        }
        final Integer _tmpGo_to_yes;
        if (_cursor.isNull(_cursorIndexOfGoToYes)) {
          _tmpGo_to_yes = null;
        } else {
          _tmpGo_to_yes = _cursor.getInt(_cursorIndexOfGoToYes);
        }
        final Integer _tmpGo_to_no;
        if (_cursor.isNull(_cursorIndexOfGoToNo)) {
          _tmpGo_to_no = null;
        } else {
          _tmpGo_to_no = _cursor.getInt(_cursorIndexOfGoToNo);
        }
        final Integer _tmpRepeat_from;
        if (_cursor.isNull(_cursorIndexOfRepeatFrom)) {
          _tmpRepeat_from = null;
        } else {
          _tmpRepeat_from = _cursor.getInt(_cursorIndexOfRepeatFrom);
        }
        final String _tmpHelp_text;
        _tmpHelp_text = _cursor.getString(_cursorIndexOfHelpText);
        final boolean _tmpRequired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRequired);
        _tmpRequired = _tmp != 0;
        final boolean _tmpFirst_question;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFirstQuestion);
        _tmpFirst_question = _tmp_1 != 0;
        final String _tmpMatching;
        _tmpMatching = _cursor.getString(_cursorIndexOfMatching);
        // Builds each Question with the same argument order as the other readers.
        _item = new Entities.Question(_tmpId_question,_tmpId_type_survey,_tmpLabel,_tmpType_field,_tmpChoices,_tmpUnit,_tmpGo_to,_tmpGo_to_yes,_tmpGo_to_no,_tmpRepeat_from,_tmpHelp_text,_tmpRequired,_tmpFirst_question,_tmpMatching);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Observable readers, the query is released right after the cursor closes,
      // because it is never run again.
      _statement.release();
    }
  }
}
