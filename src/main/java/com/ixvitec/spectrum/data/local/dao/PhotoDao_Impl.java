/*
 * Room data access for the photo table. Both inserts run the INSERT OR REPLACE adapter inside a
 * transaction. Both deletes take a shared prepared statement, run it in a transaction and give it
 * back in finally. One-shot reads acquire a RoomSQLiteQuery, map the cursor and release the query.
 * Observable reads pass their query to observe, which keeps it for every re-run. Every read maps
 * rows through readAll, which finds columns by name.
 */
package com.ixvitec.spectrum.data.local.dao;

import android.database.Cursor;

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
 * Each instance serves one RoomDatabase. Its three statement holders are built once in the
 * constructor and reused by every call.
 */
public final class PhotoDao_Impl implements PhotoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPhoto;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySubKegiatan;

    public PhotoDao_Impl(RoomDatabase roomDatabase) {
        __db = roomDatabase;
        __insertionAdapterOfPhoto = new EntityInsertionAdapter<Entities.Photo>(roomDatabase) {
            public String createQuery() {
                // As in AreaDao_Impl: an id of 0 is stored as NULL, so SQLite assigns a new id.
                return "INSERT OR REPLACE INTO `Photo`(`id`,`subKegiatanId`,`name`,`uri`,`remoteUrl`,`lat`,`lng`,`accuracy`,`deleted`,`updated`,`isPengusul`,`editOfId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Indexes 1 to 12 follow the column list in createQuery, so adding or moving a column
            // means changing both places.
            public void bind(SupportSQLiteStatement stmt, Entities.Photo photo) {
                stmt.bindLong(1, photo.getId());
                stmt.bindLong(2, photo.getSubKegiatanId());
                bindString(stmt, 3, photo.getName());
                bindString(stmt, 4, photo.getUri());
                bindString(stmt, 5, photo.getRemoteUrl());
                stmt.bindDouble(6, photo.getLat());
                stmt.bindDouble(7, photo.getLng());
                stmt.bindDouble(8, photo.getAccuracy());
                // The three flags are stored as 1 or 0, and readAll turns any non-zero value back
                // into true.
                stmt.bindLong(9, photo.getDeleted() ? 1 : 0);
                stmt.bindLong(10, photo.getUpdated() ? 1 : 0);
                stmt.bindLong(11, photo.isPengusul() ? 1 : 0);
                stmt.bindLong(12, photo.getEditOfId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM photo";
            }
        };
        this.__preparedStmtOfDeleteBySubKegiatan = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM photo WHERE subKegiatanId = ?";
            }
        };
    }

    /**
     * Binds SQL NULL for a null string, because the statement's bindString does not take null.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Because of OR REPLACE, a photo whose id already exists replaces that row instead of failing.
     */
    public void insert(Entities.Photo photo) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPhoto.insert(photo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back the whole list.
     */
    public void insertAll(List<Entities.Photo> list) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPhoto.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so it goes back to its holder even when the delete throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    public void deleteBySubKegiatan(int subKegiatanId) {
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteBySubKegiatan.acquire();
        this.__db.beginTransaction();
        try {
            // Binding happens inside try, so a failure here still ends the transaction and
            // releases the statement.
            statement.bindLong(1, subKegiatanId);
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBySubKegiatan.release(statement);
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public Entities.Photo getById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo WHERE id = ?", 1);
        query.bindLong(1, id);
        // readAll closes the cursor. The query is released only afterwards, because the cursor
        // came from it.
        List<Entities.Photo> photos = readAll(this.__db.query(query));
        query.release();
        // When several rows match, the first one the cursor returns is used.
        return photos.isEmpty() ? null : photos.get(0);
    }

    public List<Entities.Photo> getBySubKegiatanAndRole(int subKegiatanId, boolean isPengusul) {
        // Rows marked deleted are left out. The role flag is bound as 1 or 0, so for example
        // isPengusul false matches only rows stored with 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo WHERE subKegiatanId = ? AND deleted = 0 AND isPengusul = ?", 2);
        query.bindLong(1, subKegiatanId);
        query.bindLong(2, isPengusul ? 1 : 0);
        List<Entities.Photo> photos = readAll(this.__db.query(query));
        query.release();
        return photos;
    }

    /**
     * The deleted argument picks either only deleted rows (1) or only live rows (0), never both.
     */
    public Observable<List<Entities.Photo>> getBySubKegiatan(int subKegiatanId, boolean deleted) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo WHERE subKegiatanId = ? AND deleted = ?", 2);
        query.bindLong(1, subKegiatanId);
        query.bindLong(2, deleted ? 1 : 0);
        // The query is not released here, because observe needs it for every re-run.
        return observe(query);
    }

    /**
     * Unlike getBySubKegiatan, this includes deleted photos.
     */
    public Observable<List<Entities.Photo>> getBySubKegiatanOnly(int subKegiatanId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo WHERE subKegiatanId = ?", 1);
        query.bindLong(1, subKegiatanId);
        return observe(query);
    }

    public Observable<List<Entities.Photo>> all() {
        // Takes no arguments, so the query is acquired with 0 bind slots.
        return observe(RoomSQLiteQuery.acquire("SELECT * FROM photo", 0));
    }

    /**
     * Emits the query's rows again whenever the photo table changes; the query is released when
     * the callable is finalized.
     */
    private Observable<List<Entities.Photo>> observe(final RoomSQLiteQuery query) {
        return RxRoom.createObservable(this.__db, new String[]{"photo"}, new Callable<List<Entities.Photo>>() {
            public List<Entities.Photo> call() throws Exception {
                // Each emission runs the same bound query again and reads a fresh cursor.
                return readAll(PhotoDao_Impl.this.__db.query(query));
            }

            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Reads every row of the cursor and closes it.
     */
    private static List<Entities.Photo> readAll(Cursor cursor) {
        try {
            // Column indexes are looked up once by name, so the order of columns in the table does
            // not matter. A missing column throws.
            int id = cursor.getColumnIndexOrThrow("id");
            int subKegiatanId = cursor.getColumnIndexOrThrow("subKegiatanId");
            int name = cursor.getColumnIndexOrThrow("name");
            int uri = cursor.getColumnIndexOrThrow("uri");
            int remoteUrl = cursor.getColumnIndexOrThrow("remoteUrl");
            int lat = cursor.getColumnIndexOrThrow("lat");
            int lng = cursor.getColumnIndexOrThrow("lng");
            int accuracy = cursor.getColumnIndexOrThrow("accuracy");
            int deleted = cursor.getColumnIndexOrThrow("deleted");
            int updated = cursor.getColumnIndexOrThrow("updated");
            int isPengusul = cursor.getColumnIndexOrThrow("isPengusul");
            int editOfId = cursor.getColumnIndexOrThrow("editOfId");
            // The list is presized to the row count.
            ArrayList<Entities.Photo> list = new ArrayList<Entities.Photo>(cursor.getCount());
            // The cursor starts before the first row, so an empty result gives an empty list.
            while (cursor.moveToNext()) {
                // Arguments follow the parameter order of Photo's constructor. Accuracy is read as
                // a float, although bind writes it with bindDouble.
                list.add(new Entities.Photo(cursor.getInt(id), cursor.getInt(subKegiatanId), cursor.getString(name), cursor.getString(uri), cursor.getString(remoteUrl), cursor.getDouble(lat), cursor.getDouble(lng), cursor.getFloat(accuracy), cursor.getInt(deleted) != 0, cursor.getInt(updated) != 0, cursor.getInt(isPengusul) != 0, cursor.getInt(editOfId)));
            }
            return list;
        } finally {
            // Closing in finally also frees the cursor when mapping a row throws.
            cursor.close();
        }
    }
}
