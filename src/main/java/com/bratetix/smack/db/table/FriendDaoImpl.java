/*
 * Implements FriendDao by hand for table_friend. insert, update and delete hand the entity to one
 * of three adapters built in the constructor and run inside a transaction. getAll reads every row
 * into a list, and clear runs a compiled delete. Each write commits only when its step returns
 * without throwing.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for table_friend, written like FollowTableDaoImpl.
 */
public final class FriendDaoImpl implements FriendDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<FriendTable> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<FriendTable> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<FriendTable> updateAdapter;

    public FriendDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FriendTableInsertAdapter(this, database);
        this.deleteAdapter = new FriendTableDeleteAdapter(this, database);
        this.updateAdapter = new FriendTableUpdateAdapter(this, database);
    }

    @Override
    public int delete(FriendTable friendTable) {
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, 0 when no row has this id.
            int count = deleteAdapter.handle(friendTable);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(FriendTable friendTable) {
        database.beginTransaction();
        try {
            // Returns the row id SQLite gives the inserted row.
            long rowId = insertAdapter.insertAndReturnId(friendTable);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<FriendTable> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_friend", 0);
        Cursor cursor = database.query(query);
        try {
            // The list is presized from the cursor count; an empty table returns an empty list,
            // never null.
            List<FriendTable> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FriendTable item = new FriendTable();
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                // getString gives null for NULL columns, so the string fields may be null.
                item.userid = cursor.getString(cursor.getColumnIndexOrThrow("userid"));
                item.usernumber = cursor.getString(cursor.getColumnIndexOrThrow("usernumber"));
                item.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void update(FriendTable friendTable) {
        database.beginTransaction();
        try {
            // The count of updated rows from handle is dropped.
            updateAdapter.handle(friendTable);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int clear() {
        // Compiled before the transaction opens, so a compile failure throws with no transaction
        // to end.
        SupportSQLiteStatement stmt = database.compileStatement("delete from table_friend");
        database.beginTransaction();
        try {
            // Number of rows removed, 0 on an empty table.
            int count = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            // The statement is closed after the transaction ends; close declares IOException,
            // which is ignored so the count still returns.
            try {
                stmt.close();
            } catch (IOException ignored) {
            }
        }
    }
}
