/*
 * Implements ChatSyncDao by hand on a RoomDatabase. findLatest runs the same SQL the interface
 * declares and copies the single cursor row into a ChatSyncTable. insertSync and updateSync hand
 * the entity to their adapters inside a transaction.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class ChatSyncDaoImpl implements ChatSyncDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ChatSyncTable> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<ChatSyncTable> updateAdapter;

    public ChatSyncDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ChatSyncInsertAdapter(this, database);
        this.updateAdapter = new ChatSyncUpdateAdapter(this, database);
    }

    @Override
    public ChatSyncTable findLatest() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat_sync ORDER BY time DESC LIMIT 1", 0);
        Cursor cursor = database.query(query);
        try {
            // An empty table gives no first row, so the method returns null rather than a blank
            // entity.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ChatSyncTable item = new ChatSyncTable();
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            item.flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
            item.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            return item;
        } finally {
            // Runs on both return paths and on exceptions: the cursor is closed and the query
            // object goes back to Room's pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public long insertSync(ChatSyncTable table) {
        // setTransactionSuccessful is reached only if the adapter does not throw, so
        // endTransaction commits on success and rolls back otherwise.
        database.beginTransaction();
        try {
            long rowId = insertAdapter.insertAndReturnId(table);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateSync(ChatSyncTable table) {
        database.beginTransaction();
        try {
            // The affected-row count from handle is dropped; an id with no matching row changes
            // nothing.
            updateAdapter.handle(table);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
