/*
 * Implements the Area data-access interface on Room, storing Entities.Area rows in the area table.
 * Writes go through one insertion adapter or one of two shared delete statements, and each write
 * runs inside its own database transaction. Reads turn every cursor row into an Entities.Area
 * column by column. getById and getBySubKegiatanAndRole query once on the calling thread and
 * return a value, while all, getBySubKegiatanAndDeleted and getBySubKegiatanOnly return RxJava
 * Observables that RxRoom re-queries whenever the area table changes. Every statement and query is
 * taken from a Room pool and must be handed back after use.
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

public final class AreaDao_Impl implements AreaDao {
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT OR REPLACE statement for one or many Area objects; insert and
     * insertAll share it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfArea;
    /**
     * Shared statements are compiled once and reused across calls, so each use must pair acquire
     * with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySubKegiatan;

    public AreaDao_Impl(RoomDatabase roomDatabase) {
        __db = roomDatabase;
        __insertionAdapterOfArea = new EntityInsertionAdapter<Entities.Area>(roomDatabase) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL instead of storing 0. OR REPLACE means a
                // row that clashes on a unique key is replaced rather than making the insert fail.
                return "INSERT OR REPLACE INTO `Area`(`id`,`subKegiatanId`,`name`,`polygon`,`deleted`,`updated`,`isPengusul`,`editOfId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, Entities.Area area) {
                // Bind positions 1 to 8 follow the column list in createQuery, so reordering one
                // side requires reordering the other.
                supportSQLiteStatement.bindLong(1, area.getId());
                supportSQLiteStatement.bindLong(2, area.getSubKegiatanId());
                // Null name and polygon are bound with bindNull because bindString does not accept
                // a null value.
                if (area.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, area.getName());
                }
                if (area.getPolygon() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, area.getPolygon());
                }
                // Booleans are stored as 1 or 0, and the readers turn them back with != 0, so any
                // nonzero value reads as true.
                supportSQLiteStatement.bindLong(5, area.getDeleted() ? 1 : 0);
                supportSQLiteStatement.bindLong(6, area.getUpdated() ? 1 : 0);
                supportSQLiteStatement.bindLong(7, area.isPengusul() ? 1 : 0);
                // editOfId is bound as is, unlike id, so a 0 here is stored as 0 and not as NULL.
                supportSQLiteStatement.bindLong(8, area.getEditOfId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM area";
            }
        };
        this.__preparedStmtOfDeleteBySubKegiatan = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM area WHERE subKegiatanId = ?";
            }
        };
    }

    public void insert(Entities.Area area) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfArea.insert(area);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insertAll(List<Entities.Area> list) {
        this.__db.beginTransaction();
        try {
            // The whole list is written in one transaction: a failure on the third of five rows
            // leaves none of the five stored. An empty list commits nothing.
            this.__insertionAdapterOfArea.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally, so it returns
        // to the shared pool even when the delete fails.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // With no WHERE clause every row is removed. The returned row count is discarded.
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
            // The statement is shared, so the argument is bound again on each call rather than
            // once at creation.
            statement.bindLong(1, subKegiatanId);
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBySubKegiatan.release(statement);
        }
    }

    public Entities.Area getById(int id) {
        Entities.Area area;
        // The second argument is the number of ? placeholders, here one for id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM area WHERE id = ?", 1);
        query.bindLong(1, id);
        Cursor cursor = this.__db.query(query);
        try {
            // Column indexes are looked up once per cursor. getColumnIndexOrThrow throws if the
            // table lacks a column, rather than returning -1.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int subKegiatanIdIndex = cursor.getColumnIndexOrThrow("subKegiatanId");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int polygonIndex = cursor.getColumnIndexOrThrow("polygon");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int updatedIndex = cursor.getColumnIndexOrThrow("updated");
            int isPengusulIndex = cursor.getColumnIndexOrThrow("isPengusul");
            int editOfIdIndex = cursor.getColumnIndexOrThrow("editOfId");
            // Only the first row is read. When no row has this id the method returns null, so
            // callers must check for it.
            if (cursor.moveToFirst()) {
                // Arguments follow the constructor order: id, subKegiatanId, name, polygon, the
                // three flags, then editOfId.
                area = new Entities.Area(cursor.getInt(idIndex), cursor.getInt(subKegiatanIdIndex), cursor.getString(nameIndex), cursor.getString(polygonIndex), cursor.getInt(deletedIndex) != 0, cursor.getInt(updatedIndex) != 0, cursor.getInt(isPengusulIndex) != 0, cursor.getInt(editOfIdIndex));
            } else {
                area = null;
            }
            return area;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even if reading a
            // column throws.
            cursor.close();
            query.release();
        }
    }

    public Observable<List<Entities.Area>> all() {
        // The query is acquired and bound once and reused by every re-run of the callable. For
        // that reason it is not released after each call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM area", 0);
        return RxRoom.createObservable(this.__db, new String[]{"area"}, new Callable<List<Entities.Area>>() {
            public List<Entities.Area> call() throws Exception {
                // call runs on the first subscription and again after each change to the area
                // table, each time with a fresh cursor.
                Cursor cursor = AreaDao_Impl.this.__db.query(query);
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int subKegiatanIdIndex = cursor.getColumnIndexOrThrow("subKegiatanId");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int polygonIndex = cursor.getColumnIndexOrThrow("polygon");
                    int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
                    int updatedIndex = cursor.getColumnIndexOrThrow("updated");
                    int isPengusulIndex = cursor.getColumnIndexOrThrow("isPengusul");
                    int editOfIdIndex = cursor.getColumnIndexOrThrow("editOfId");
                    // The list is sized to the row count up front. An empty table yields an empty
                    // list, never null.
                    ArrayList<Entities.Area> areas = new ArrayList<Entities.Area>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        areas.add(new Entities.Area(cursor.getInt(idIndex), cursor.getInt(subKegiatanIdIndex), cursor.getString(nameIndex), cursor.getString(polygonIndex), cursor.getInt(deletedIndex) != 0, cursor.getInt(updatedIndex) != 0, cursor.getInt(isPengusulIndex) != 0, cursor.getInt(editOfIdIndex)));
                    }
                    return areas;
                } finally {
                    cursor.close();
                }
            }

            // The shared query is returned to the pool only when the callable is
            // garbage-collected, because later emissions still need it.
            protected void finalize() {
                query.release();
            }
        });
    }

    public Observable<List<Entities.Area>> getBySubKegiatanAndDeleted(int subKegiatanId, boolean deleted) {
        // The flag is bound as 1 or 0 to match how bind stores booleans. For example,
        // deleted=false matches rows whose deleted column is 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM area WHERE subKegiatanId = ? AND deleted = ?", 2);
        query.bindLong(1, subKegiatanId);
        query.bindLong(2, deleted ? 1 : 0);
        // Emits a new filtered list whenever anything in the area table changes, not only rows of
        // this subKegiatanId.
        return RxRoom.createObservable(this.__db, new String[]{"area"}, new Callable<List<Entities.Area>>() {
            public List<Entities.Area> call() throws Exception {
                Cursor cursor = AreaDao_Impl.this.__db.query(query);
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int subKegiatanIdIndex = cursor.getColumnIndexOrThrow("subKegiatanId");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int polygonIndex = cursor.getColumnIndexOrThrow("polygon");
                    int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
                    int updatedIndex = cursor.getColumnIndexOrThrow("updated");
                    int isPengusulIndex = cursor.getColumnIndexOrThrow("isPengusul");
                    int editOfIdIndex = cursor.getColumnIndexOrThrow("editOfId");
                    ArrayList<Entities.Area> areas = new ArrayList<Entities.Area>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        areas.add(new Entities.Area(cursor.getInt(idIndex), cursor.getInt(subKegiatanIdIndex), cursor.getString(nameIndex), cursor.getString(polygonIndex), cursor.getInt(deletedIndex) != 0, cursor.getInt(updatedIndex) != 0, cursor.getInt(isPengusulIndex) != 0, cursor.getInt(editOfIdIndex)));
                    }
                    return areas;
                } finally {
                    cursor.close();
                }
            }

            // Releases the query once the callable is collected, as in all.
            protected void finalize() {
                query.release();
            }
        });
    }

    public Observable<List<Entities.Area>> getBySubKegiatanOnly(int subKegiatanId) {
        // No deleted filter is applied, so rows marked deleted are returned together with the
        // others.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM area WHERE subKegiatanId = ?", 1);
        query.bindLong(1, subKegiatanId);
        return RxRoom.createObservable(this.__db, new String[]{"area"}, new Callable<List<Entities.Area>>() {
            public List<Entities.Area> call() throws Exception {
                Cursor cursor = AreaDao_Impl.this.__db.query(query);
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int subKegiatanIdIndex = cursor.getColumnIndexOrThrow("subKegiatanId");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int polygonIndex = cursor.getColumnIndexOrThrow("polygon");
                    int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
                    int updatedIndex = cursor.getColumnIndexOrThrow("updated");
                    int isPengusulIndex = cursor.getColumnIndexOrThrow("isPengusul");
                    int editOfIdIndex = cursor.getColumnIndexOrThrow("editOfId");
                    ArrayList<Entities.Area> areas = new ArrayList<Entities.Area>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        areas.add(new Entities.Area(cursor.getInt(idIndex), cursor.getInt(subKegiatanIdIndex), cursor.getString(nameIndex), cursor.getString(polygonIndex), cursor.getInt(deletedIndex) != 0, cursor.getInt(updatedIndex) != 0, cursor.getInt(isPengusulIndex) != 0, cursor.getInt(editOfIdIndex)));
                    }
                    return areas;
                } finally {
                    cursor.close();
                }
            }

            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and returns a plain List, so it sees the table
     * only as it is at the moment of the call.
     */
    public List<Entities.Area> getBySubKegiatanAndRole(int subKegiatanId, boolean isPengusul) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM area WHERE subKegiatanId = ? AND isPengusul = ?", 2);
        query.bindLong(1, subKegiatanId);
        // isPengusul is matched as 1 or 0, the same encoding that bind writes at position 7.
        query.bindLong(2, isPengusul ? 1 : 0);
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int subKegiatanIdIndex = cursor.getColumnIndexOrThrow("subKegiatanId");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int polygonIndex = cursor.getColumnIndexOrThrow("polygon");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int updatedIndex = cursor.getColumnIndexOrThrow("updated");
            int isPengusulIndex = cursor.getColumnIndexOrThrow("isPengusul");
            int editOfIdIndex = cursor.getColumnIndexOrThrow("editOfId");
            ArrayList<Entities.Area> areas = new ArrayList<Entities.Area>(cursor.getCount());
            while (cursor.moveToNext()) {
                areas.add(new Entities.Area(cursor.getInt(idIndex), cursor.getInt(subKegiatanIdIndex), cursor.getString(nameIndex), cursor.getString(polygonIndex), cursor.getInt(deletedIndex) != 0, cursor.getInt(updatedIndex) != 0, cursor.getInt(isPengusulIndex) != 0, cursor.getInt(editOfIdIndex)));
            }
            return areas;
        } finally {
            cursor.close();
            // Unlike the observable queries, this query is used once, so it is released
            // immediately after the cursor closes.
            query.release();
        }
    }
}
