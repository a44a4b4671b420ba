/*
 * Implements FollowDao over table_follow with four helpers, one each for insert, delete, update
 * and clear-all, all built once against the same RoomDatabase. Every write runs between
 * beginTransaction and endTransaction and is marked successful only after its statement returns,
 * so an exception leaves nothing committed. getAll instead runs a pooled read query and copies
 * each row's four columns into a new FollowTable.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FollowTableDaoImpl implements FollowDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFollowTable;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final EntityInsertionAdapter __insertionAdapterOfFollowTable;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFollowTable;

    /**
     * The helpers live as long as this object, so each call reuses their statements instead of
     * building new ones.
     */
    public FollowTableDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfFollowTable = new FollowTableInsertAdapter(this, database);
        this.__deletionAdapterOfFollowTable = new FollowTableDeleteAdapter(this, database);
        this.__updateAdapterOfFollowTable = new FollowTableUpdateAdapter(this, database);
        this.__preparedStmtOfClear = new FollowTableClearQuery(this, database);
    }

    @Override
    public void update(FollowTable table) {
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows changed, but update ignores it.
            this.__updateAdapterOfFollowTable.handle(table);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int delete(FollowTable table) {
        this.__db.beginTransaction();
        int total = 0;
        try {
            // handle binds the entity's id into the DELETE and returns the rows removed, which is
            // 0 when no row has that id.
            total = total + this.__deletionAdapterOfFollowTable.handle(table);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return total;
    }

    @Override
    public long insert(FollowTable table) {
        this.__db.beginTransaction();
        try {
            // This is the rowid of the inserted or replacing row. It is read before the commit in
            // finally.
            long rowId = this.__insertionAdapterOfFollowTable.insertAndReturnId(table);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int clear() {
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it goes back even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            // This is the count of rows deleted, which is 0 for an already empty table.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<FollowTable> getAll() {
        // The query has no bind arguments. The pooled query object is released in finally after
        // the cursor closes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_follow", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Columns are looked up by name once, before the loop. A missing column throws
            // IllegalArgumentException.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfUsernumber = _cursor.getColumnIndexOrThrow("usernumber");
            int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            // The list is sized to the row count, so an empty table yields an empty list, never
            // null.
            List<FollowTable> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FollowTable _item = new FollowTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.userid = _cursor.getString(_cursorIndexOfUserid);
                _item.usernumber = _cursor.getString(_cursorIndexOfUsernumber);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
