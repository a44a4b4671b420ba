/*
 * Reads and writes rows of table_conversation in a Room database and turns each row into a
 * Conversation object. The three write methods each wrap one adapter call in a database
 * transaction, which commits only if the adapter returns without throwing. The ten query methods
 * share one pattern. Each acquires a pooled RoomSQLiteQuery, binds any argument and runs it for a
 * Cursor. It then looks up 29 column positions by name and copies each row into a new
 * Conversation. Finally it closes the cursor and releases the query in a finally block. List
 * queries return an empty list when nothing matches, and single-row queries return null.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from its four final fields, set once in the constructor, the class keeps no state between
 * calls. Each query builds its own query object and cursor, and leaves neither open once it
 * returns, whether it returns normally or through an exception from the mapping code.
 */
public final class ConversationDaoImpl implements ConversationDao {
    /**
     * The single database behind every read and write here. Transactions opened on it cover the
     * statements the adapters run, because the adapters were built from the same object.
     */
    private final RoomDatabase database;
    /**
     * Runs the insert statement for a Conversation. insert uses it through insertAndReturnId so
     * that the new row's id reaches the caller.
     */
    private final EntityInsertionAdapter<Conversation> insertAdapter;
    /**
     * Shares its Room type with updateAdapter, so the statement it runs is fixed by the
     * ConversationDeletionAdapter class it is built from, not by the field type. Swapping the two
     * assignments in the constructor would silently swap delete and update.
     */
    private final EntityDeletionOrUpdateAdapter<Conversation> deleteAdapter;
    /**
     * Used only by update, which ignores the row count its handle call returns.
     */
    private final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    /**
     * Builds the three write adapters once, so repeated writes reuse them instead of creating new
     * adapter objects on every call. The queries need no setup here, because each builds its SQL
     * object on demand.
     */
    public ConversationDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The same roomDatabase is handed to all three adapters. It must be the object stored in
        // the database field, so that the transactions opened in update, insert and delete enclose
        // the adapters' statements.
        this.insertAdapter = new ConversationInsertionAdapter(this, roomDatabase);
        this.deleteAdapter = new ConversationDeletionAdapter(this, roomDatabase);
        this.updateAdapter = new ConversationUpdateAdapter(this, roomDatabase);
    }

    /**
     * Writes the values of an existing Conversation row inside its own transaction. The
     * affected-row count from handle is dropped, so a Conversation whose row does not exist
     * changes nothing, and the caller gets no signal of it.
     */
    @Override
    public void update(Conversation conversation) {
        // Begun before the try, so endTransaction only runs for a transaction that actually
        // started. If the caller already holds a transaction on this database, this one nests
        // inside it.
        this.database.beginTransaction();
        try {
            // handle returns the number of rows it touched, and here that value is discarded.
            this.updateAdapter.handle(conversation);
            // Reached only if handle returned normally. An exception from handle skips this line,
            // and endTransaction then rolls the change back. With a nested transaction, that
            // rollback also marks the caller's outer transaction as failed.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both the normal path and the exception path. It commits when the transaction
            // was marked successful and rolls back otherwise. Without it, the transaction would
            // stay open for later calls on this database.
            this.database.endTransaction();
        }
    }

    /**
     * Adds a Conversation row and returns the id the adapter reports for it, inside a transaction
     * so that an exception during the insert is rolled back.
     */
    @Override
    public long insert(Conversation conversation) {
        this.database.beginTransaction();
        try {
            // insertAndReturnId runs the insert statement, bound from this Conversation, and
            // yields the row id of the inserted row.
            long rowId = this.insertAdapter.insertAndReturnId(conversation);
            // Marked successful only after insertAndReturnId has returned a value, so a throwing
            // insert skips straight to the finally block and rolls back.
            this.database.setTransactionSuccessful();
            // The return value is computed here, but the finally block still runs endTransaction
            // before the caller receives it. The caller therefore only sees the id after the
            // transaction has been committed.
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes the row for this Conversation and reports how many rows went, again inside a
     * transaction that rolls back if the adapter throws.
     */
    @Override
    public int delete(Conversation conversation) {
        this.database.beginTransaction();
        try {
            // Adding 0 leaves the adapter's count unchanged, so count is exactly what handle
            // returns: for example 1 when the row matched and 0 when nothing did.
            int count = 0 + this.deleteAdapter.handle(conversation);
            this.database.setTransactionSuccessful();
            // As in insert, the count is only handed back after endTransaction has committed the
            // delete.
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns conversations whose remoteid belongs to a row of table_friend, newest first. A row
     * with a NULL remoteid never matches, because NULL = userid is never true in SQL.
     */
    @Override
    public List<Conversation> getFriendConversations() {
        // The comma join is an inner join on remoteid = userid, so a conversation appears once per
        // matching friend row, and two friend rows with the same userid return it twice. Selecting
        // only table_conversation.* keeps friend columns out of the cursor, so the name lookups
        // below see only conversation columns. With ORDER BY time DESC, times 300, 100 and 200
        // come back as 300, 200, 100, and rows with equal time have no set order.
        String sql = "SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC";
        // acquire takes a query object from a shared pool, sized for the given number of bind
        // arguments. That number is 0 here because the SQL has no placeholders. The object must go
        // back to the pool through release once the cursor is done with it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // The cursor stays valid until it is closed in the finally block, and all row reading must
        // happen before that.
        Cursor cursor = this.database.query(query);
        try {
            // Each column position is looked up by name once, before the loop, so every row is
            // read by integer position. getColumnIndexOrThrow throws IllegalArgumentException if
            // the result lacks the named column, and the finally block still closes the cursor in
            // that case.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // getCount counts the result up front, so the list is created with exactly the
            // capacity needed. For an empty result that capacity is 0, and the list returned is
            // empty rather than null.
            ArrayList<Conversation> arrayList = new ArrayList<>(cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
            // The loop ends when moveToNext returns false after the last row.
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                // id is read with getLong, the full 64-bit width of an SQLite integer, so large
                // row ids are not truncated on the way in.
                conversation.id = cursor.getLong(columnIndexOrThrow);
                // A NULL column comes back from getString as null, so remoteid and the other
                // String fields of a Conversation can be null even when the row exists.
                conversation.remoteid = cursor.getString(columnIndexOrThrow2);
                conversation.remotename = cursor.getString(columnIndexOrThrow3);
                conversation.remoteavatar = cursor.getString(columnIndexOrThrow4);
                conversation.unreadcount = cursor.getInt(columnIndexOrThrow5);
                conversation.time = cursor.getLong(columnIndexOrThrow6);
                conversation.type = cursor.getInt(columnIndexOrThrow7);
                conversation.text = cursor.getString(columnIndexOrThrow8);
                conversation.file = cursor.getString(columnIndexOrThrow9);
                conversation.latlng = cursor.getString(columnIndexOrThrow10);
                conversation.giftid = cursor.getString(columnIndexOrThrow11);
                conversation.giftname = cursor.getString(columnIndexOrThrow12);
                conversation.giftpic = cursor.getString(columnIndexOrThrow13);
                conversation.giftcount = cursor.getString(columnIndexOrThrow14);
                conversation.conver_type = cursor.getInt(columnIndexOrThrow15);
                conversation.groupname = cursor.getString(columnIndexOrThrow16);
                conversation.grouppic = cursor.getString(columnIndexOrThrow17);
                conversation.groupid = cursor.getString(columnIndexOrThrow18);
                conversation.address = cursor.getString(columnIndexOrThrow19);
                conversation.lat = cursor.getString(columnIndexOrThrow20);
                conversation.lng = cursor.getString(columnIndexOrThrow21);
                // The five flag columns are stored as integers and turned into booleans by
                // comparing with zero. A 0 gives false, while 1, or any other non-zero value such
                // as 2 or -1, gives true.
                conversation.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                conversation.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                conversation.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                conversation.is_top_time = cursor.getLong(columnIndexOrThrow25);
                conversation.announcement = cursor.getString(columnIndexOrThrow26);
                conversation.announcement_time = cursor.getLong(columnIndexOrThrow27);
                conversation.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                conversation.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                arrayList.add(conversation);
            }
            // The list holds one new Conversation per row, in the cursor's order. Callers get
            // objects detached from the cursor, which is closed before they see them.
            return arrayList;
        } finally {
            // The cursor is closed first and the query released second, so the pooled query object
            // goes back only after nothing reads through it. Once released, it may be handed to
            // another caller, so it must not be touched again here.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every conversation whose type is not 7, newest first.
     */
    @Override
    public List<Conversation> getNonSpecialConversations() {
        // A row whose type is NULL also fails type != 7, since a comparison with NULL is not true.
        // Such a row is therefore in neither this list nor the result of
        // getFirstSpecialConversation.
        String sql = "SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            // With SELECT *, the cursor's column positions follow the table definition, which is
            // why positions are looked up by name instead of being assumed. The numeric suffixes
            // on the variables only follow the lookup order.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // For example, if every row has type 7, getCount is 0, the loop body never runs, and
            // the caller receives an empty list.
            ArrayList<Conversation> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.id = cursor.getLong(columnIndexOrThrow);
                conversation.remoteid = cursor.getString(columnIndexOrThrow2);
                conversation.remotename = cursor.getString(columnIndexOrThrow3);
                conversation.remoteavatar = cursor.getString(columnIndexOrThrow4);
                conversation.unreadcount = cursor.getInt(columnIndexOrThrow5);
                // time, read as a long, is the column the ORDER BY sorts on, so successive
                // Conversation objects in the list have non-increasing time values.
                conversation.time = cursor.getLong(columnIndexOrThrow6);
                conversation.type = cursor.getInt(columnIndexOrThrow7);
                conversation.text = cursor.getString(columnIndexOrThrow8);
                conversation.file = cursor.getString(columnIndexOrThrow9);
                conversation.latlng = cursor.getString(columnIndexOrThrow10);
                conversation.giftid = cursor.getString(columnIndexOrThrow11);
                conversation.giftname = cursor.getString(columnIndexOrThrow12);
                conversation.giftpic = cursor.getString(columnIndexOrThrow13);
                conversation.giftcount = cursor.getString(columnIndexOrThrow14);
                conversation.conver_type = cursor.getInt(columnIndexOrThrow15);
                conversation.groupname = cursor.getString(columnIndexOrThrow16);
                conversation.grouppic = cursor.getString(columnIndexOrThrow17);
                conversation.groupid = cursor.getString(columnIndexOrThrow18);
                conversation.address = cursor.getString(columnIndexOrThrow19);
                conversation.lat = cursor.getString(columnIndexOrThrow20);
                conversation.lng = cursor.getString(columnIndexOrThrow21);
                conversation.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                conversation.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                conversation.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                // is_top_time is read as a long, like time and announcement_time. A NULL in any of
                // these three columns reads as 0 from an SQLite cursor.
                conversation.is_top_time = cursor.getLong(columnIndexOrThrow25);
                conversation.announcement = cursor.getString(columnIndexOrThrow26);
                conversation.announcement_time = cursor.getLong(columnIndexOrThrow27);
                conversation.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                conversation.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                arrayList.add(conversation);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the newest conversation with conver_type 1 whose issend is not 1, or null if there
     * is none. For example, rows (conver_type 1, issend 0, time 50), (1, 1, 90) and (1, 0, 70)
     * give the row with time 70. The time 90 row is filtered out, and 70 is the larger remaining
     * time.
     */
    @Override
    public Conversation getFirstUnsentGroupConversation() {
        // Declared without a value and assigned on both branches, so the single return below
        // yields either the mapped row or null.
        Conversation conversation;
        // issend != 1 also drops rows whose issend is NULL, so only rows with a non-NULL issend
        // other than 1 can be returned. ORDER BY time DESC with LIMIT 1 keeps just the newest of
        // them.
        String sql = "SELECT * FROM table_conversation WHERE conver_type = 1 AND issend !=1 ORDER BY time DESC LIMIT 1";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // moveToFirst returns false when the query matched nothing. With LIMIT 1 there is at
            // most one row, so no loop is needed.
            if (cursor.moveToFirst()) {
                Conversation entity = new Conversation();
                entity.id = cursor.getLong(columnIndexOrThrow);
                entity.remoteid = cursor.getString(columnIndexOrThrow2);
                entity.remotename = cursor.getString(columnIndexOrThrow3);
                entity.remoteavatar = cursor.getString(columnIndexOrThrow4);
                entity.unreadcount = cursor.getInt(columnIndexOrThrow5);
                entity.time = cursor.getLong(columnIndexOrThrow6);
                entity.type = cursor.getInt(columnIndexOrThrow7);
                entity.text = cursor.getString(columnIndexOrThrow8);
                entity.file = cursor.getString(columnIndexOrThrow9);
                entity.latlng = cursor.getString(columnIndexOrThrow10);
                entity.giftid = cursor.getString(columnIndexOrThrow11);
                entity.giftname = cursor.getString(columnIndexOrThrow12);
                entity.giftpic = cursor.getString(columnIndexOrThrow13);
                entity.giftcount = cursor.getString(columnIndexOrThrow14);
                entity.conver_type = cursor.getInt(columnIndexOrThrow15);
                entity.groupname = cursor.getString(columnIndexOrThrow16);
                entity.grouppic = cursor.getString(columnIndexOrThrow17);
                entity.groupid = cursor.getString(columnIndexOrThrow18);
                entity.address = cursor.getString(columnIndexOrThrow19);
                entity.lat = cursor.getString(columnIndexOrThrow20);
                entity.lng = cursor.getString(columnIndexOrThrow21);
                // Only rows whose issend differs from 1 reach this line, so a stored 0 maps to
                // false here.
                entity.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                entity.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                entity.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                entity.is_top_time = cursor.getLong(columnIndexOrThrow25);
                entity.announcement = cursor.getString(columnIndexOrThrow26);
                entity.announcement_time = cursor.getLong(columnIndexOrThrow27);
                entity.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                entity.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                conversation = entity;
            } else {
                // No matching row is reported as null, not as an empty Conversation, so callers
                // must check for it.
                conversation = null;
            }
            return conversation;
        } finally {
            // Runs in both the found case and the null case, and also when a column lookup throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns one conversation with type 7, or null if none exists.
     */
    @Override
    public Conversation getFirstSpecialConversation() {
        Conversation conversation;
        // There is no ORDER BY, so when several rows have type 7, the query leaves to SQLite which
        // one comes back. getFirstConversationByType(7) runs the same filter through a bound
        // argument instead of a literal.
        String sql = "SELECT * FROM table_conversation WHERE type = 7 LIMIT 1";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // Reads only one row even when the table holds more type-7 rows, since LIMIT 1 keeps
            // the rest out of the cursor.
            if (cursor.moveToFirst()) {
                Conversation entity = new Conversation();
                entity.id = cursor.getLong(columnIndexOrThrow);
                entity.remoteid = cursor.getString(columnIndexOrThrow2);
                entity.remotename = cursor.getString(columnIndexOrThrow3);
                entity.remoteavatar = cursor.getString(columnIndexOrThrow4);
                entity.unreadcount = cursor.getInt(columnIndexOrThrow5);
                entity.time = cursor.getLong(columnIndexOrThrow6);
                entity.type = cursor.getInt(columnIndexOrThrow7);
                entity.text = cursor.getString(columnIndexOrThrow8);
                entity.file = cursor.getString(columnIndexOrThrow9);
                entity.latlng = cursor.getString(columnIndexOrThrow10);
                entity.giftid = cursor.getString(columnIndexOrThrow11);
                entity.giftname = cursor.getString(columnIndexOrThrow12);
                entity.giftpic = cursor.getString(columnIndexOrThrow13);
                entity.giftcount = cursor.getString(columnIndexOrThrow14);
                entity.conver_type = cursor.getInt(columnIndexOrThrow15);
                entity.groupname = cursor.getString(columnIndexOrThrow16);
                entity.grouppic = cursor.getString(columnIndexOrThrow17);
                entity.groupid = cursor.getString(columnIndexOrThrow18);
                entity.address = cursor.getString(columnIndexOrThrow19);
                entity.lat = cursor.getString(columnIndexOrThrow20);
                entity.lng = cursor.getString(columnIndexOrThrow21);
                entity.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                entity.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                entity.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                entity.is_top_time = cursor.getLong(columnIndexOrThrow25);
                entity.announcement = cursor.getString(columnIndexOrThrow26);
                entity.announcement_time = cursor.getLong(columnIndexOrThrow27);
                entity.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                entity.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                conversation = entity;
            } else {
                conversation = null;
            }
            return conversation;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up the conversation with conver_type 0 for one remote id, and returns null when none
     * exists.
     */
    @Override
    public Conversation getPrivateConversationByRemoteId(String remoteId) {
        Conversation conversation;
        // Both conditions must hold, so a row with the right remoteid but conver_type 1 is not
        // returned. There is no ORDER BY, so if several rows match, the query does not define
        // which one comes back.
        String sql = "SELECT * FROM table_conversation WHERE remoteid = ? AND conver_type = 0 LIMIT 1";
        // The 1 sizes the pooled object for the single ? placeholder. Bind positions start at 1,
        // so index 1 below refers to that placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // bindNull keeps a null remoteId from failing at bind time. But remoteid = NULL is never
        // true in SQL, so a null argument always leads to a null result rather than matching rows
        // with a NULL remoteid.
        if (remoteId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, remoteId);
        }
        // The query runs only after the argument is bound, because the cursor is produced from the
        // bound values at this point.
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // Reached only when a row matched both remoteid and conver_type 0, so the conver_type
            // mapped below is 0.
            if (cursor.moveToFirst()) {
                Conversation entity = new Conversation();
                entity.id = cursor.getLong(columnIndexOrThrow);
                entity.remoteid = cursor.getString(columnIndexOrThrow2);
                entity.remotename = cursor.getString(columnIndexOrThrow3);
                entity.remoteavatar = cursor.getString(columnIndexOrThrow4);
                entity.unreadcount = cursor.getInt(columnIndexOrThrow5);
                entity.time = cursor.getLong(columnIndexOrThrow6);
                entity.type = cursor.getInt(columnIndexOrThrow7);
                entity.text = cursor.getString(columnIndexOrThrow8);
                entity.file = cursor.getString(columnIndexOrThrow9);
                entity.latlng = cursor.getString(columnIndexOrThrow10);
                entity.giftid = cursor.getString(columnIndexOrThrow11);
                entity.giftname = cursor.getString(columnIndexOrThrow12);
                entity.giftpic = cursor.getString(columnIndexOrThrow13);
                entity.giftcount = cursor.getString(columnIndexOrThrow14);
                entity.conver_type = cursor.getInt(columnIndexOrThrow15);
                entity.groupname = cursor.getString(columnIndexOrThrow16);
                entity.grouppic = cursor.getString(columnIndexOrThrow17);
                entity.groupid = cursor.getString(columnIndexOrThrow18);
                entity.address = cursor.getString(columnIndexOrThrow19);
                entity.lat = cursor.getString(columnIndexOrThrow20);
                entity.lng = cursor.getString(columnIndexOrThrow21);
                entity.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                entity.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                entity.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                entity.is_top_time = cursor.getLong(columnIndexOrThrow25);
                entity.announcement = cursor.getString(columnIndexOrThrow26);
                entity.announcement_time = cursor.getLong(columnIndexOrThrow27);
                entity.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                entity.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                conversation = entity;
            } else {
                conversation = null;
            }
            return conversation;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the conversation for one group id, or null if no row has it.
     */
    @Override
    public Conversation getConversationByGroupId(String groupId) {
        Conversation conversation;
        // Unlike the remote-id lookup, this query has no conver_type test, so any row carrying the
        // given groupid matches, whatever its conver_type. There is no ORDER BY, so among several
        // matches the query does not define which one is chosen.
        String sql = "SELECT * FROM table_conversation WHERE groupid = ? LIMIT 1";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // As with remoteId, a null groupId binds NULL, and groupid = NULL never holds, so the
        // method returns null. It does not find rows whose groupid is NULL.
        if (groupId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupId);
        }
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // Only a matching row reaches this mapping, so the returned Conversation's groupid
            // equals the argument.
            if (cursor.moveToFirst()) {
                Conversation entity = new Conversation();
                entity.id = cursor.getLong(columnIndexOrThrow);
                entity.remoteid = cursor.getString(columnIndexOrThrow2);
                entity.remotename = cursor.getString(columnIndexOrThrow3);
                entity.remoteavatar = cursor.getString(columnIndexOrThrow4);
                entity.unreadcount = cursor.getInt(columnIndexOrThrow5);
                entity.time = cursor.getLong(columnIndexOrThrow6);
                entity.type = cursor.getInt(columnIndexOrThrow7);
                entity.text = cursor.getString(columnIndexOrThrow8);
                entity.file = cursor.getString(columnIndexOrThrow9);
                entity.latlng = cursor.getString(columnIndexOrThrow10);
                entity.giftid = cursor.getString(columnIndexOrThrow11);
                entity.giftname = cursor.getString(columnIndexOrThrow12);
                entity.giftpic = cursor.getString(columnIndexOrThrow13);
                entity.giftcount = cursor.getString(columnIndexOrThrow14);
                entity.conver_type = cursor.getInt(columnIndexOrThrow15);
                entity.groupname = cursor.getString(columnIndexOrThrow16);
                entity.grouppic = cursor.getString(columnIndexOrThrow17);
                entity.groupid = cursor.getString(columnIndexOrThrow18);
                entity.address = cursor.getString(columnIndexOrThrow19);
                entity.lat = cursor.getString(columnIndexOrThrow20);
                entity.lng = cursor.getString(columnIndexOrThrow21);
                entity.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                entity.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                entity.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                entity.is_top_time = cursor.getLong(columnIndexOrThrow25);
                entity.announcement = cursor.getString(columnIndexOrThrow26);
                entity.announcement_time = cursor.getLong(columnIndexOrThrow27);
                entity.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                entity.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                conversation = entity;
            } else {
                conversation = null;
            }
            return conversation;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns conversations whose remoteid matches no userid in table_friend, newest first.
     */
    @Override
    public List<Conversation> getNonFriendConversations() {
        // When table_friend is empty, NOT IN over an empty set is true, so every conversation is
        // returned, including those with a NULL remoteid. Otherwise a row with a NULL remoteid is
        // dropped, and if the subquery yields any NULL userid, the test is never true and the list
        // is empty. With no NULL userid, each conversation with a non-NULL remoteid lands in
        // exactly one of this list and getFriendConversations.
        String sql = "SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // The NULL userid case above, or an empty table_conversation, gives a list with
            // capacity 0 and no elements.
            ArrayList<Conversation> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.id = cursor.getLong(columnIndexOrThrow);
                conversation.remoteid = cursor.getString(columnIndexOrThrow2);
                conversation.remotename = cursor.getString(columnIndexOrThrow3);
                conversation.remoteavatar = cursor.getString(columnIndexOrThrow4);
                conversation.unreadcount = cursor.getInt(columnIndexOrThrow5);
                conversation.time = cursor.getLong(columnIndexOrThrow6);
                conversation.type = cursor.getInt(columnIndexOrThrow7);
                conversation.text = cursor.getString(columnIndexOrThrow8);
                conversation.file = cursor.getString(columnIndexOrThrow9);
                conversation.latlng = cursor.getString(columnIndexOrThrow10);
                conversation.giftid = cursor.getString(columnIndexOrThrow11);
                conversation.giftname = cursor.getString(columnIndexOrThrow12);
                conversation.giftpic = cursor.getString(columnIndexOrThrow13);
                conversation.giftcount = cursor.getString(columnIndexOrThrow14);
                conversation.conver_type = cursor.getInt(columnIndexOrThrow15);
                conversation.groupname = cursor.getString(columnIndexOrThrow16);
                conversation.grouppic = cursor.getString(columnIndexOrThrow17);
                conversation.groupid = cursor.getString(columnIndexOrThrow18);
                conversation.address = cursor.getString(columnIndexOrThrow19);
                conversation.lat = cursor.getString(columnIndexOrThrow20);
                conversation.lng = cursor.getString(columnIndexOrThrow21);
                conversation.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                conversation.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                conversation.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                conversation.is_top_time = cursor.getLong(columnIndexOrThrow25);
                conversation.announcement = cursor.getString(columnIndexOrThrow26);
                conversation.announcement_time = cursor.getLong(columnIndexOrThrow27);
                conversation.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                conversation.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                arrayList.add(conversation);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns one conversation of the given type, or null if there is none.
     */
    @Override
    public Conversation getFirstConversationByType(int type) {
        Conversation conversation;
        String sql = "SELECT * FROM table_conversation WHERE type = ? LIMIT 1";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // The int is widened to long without change, so type -3 binds as -3. Binding the value,
        // rather than building it into the string, keeps the SQL text the same for every type.
        query.bindLong(1, (long) type);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // At most one row is read here, and its mapped type equals the argument.
            if (cursor.moveToFirst()) {
                Conversation entity = new Conversation();
                entity.id = cursor.getLong(columnIndexOrThrow);
                entity.remoteid = cursor.getString(columnIndexOrThrow2);
                entity.remotename = cursor.getString(columnIndexOrThrow3);
                entity.remoteavatar = cursor.getString(columnIndexOrThrow4);
                entity.unreadcount = cursor.getInt(columnIndexOrThrow5);
                entity.time = cursor.getLong(columnIndexOrThrow6);
                entity.type = cursor.getInt(columnIndexOrThrow7);
                entity.text = cursor.getString(columnIndexOrThrow8);
                entity.file = cursor.getString(columnIndexOrThrow9);
                entity.latlng = cursor.getString(columnIndexOrThrow10);
                entity.giftid = cursor.getString(columnIndexOrThrow11);
                entity.giftname = cursor.getString(columnIndexOrThrow12);
                entity.giftpic = cursor.getString(columnIndexOrThrow13);
                entity.giftcount = cursor.getString(columnIndexOrThrow14);
                entity.conver_type = cursor.getInt(columnIndexOrThrow15);
                entity.groupname = cursor.getString(columnIndexOrThrow16);
                entity.grouppic = cursor.getString(columnIndexOrThrow17);
                entity.groupid = cursor.getString(columnIndexOrThrow18);
                entity.address = cursor.getString(columnIndexOrThrow19);
                entity.lat = cursor.getString(columnIndexOrThrow20);
                entity.lng = cursor.getString(columnIndexOrThrow21);
                entity.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                entity.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                entity.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                entity.is_top_time = cursor.getLong(columnIndexOrThrow25);
                entity.announcement = cursor.getString(columnIndexOrThrow26);
                entity.announcement_time = cursor.getLong(columnIndexOrThrow27);
                entity.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                entity.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                conversation = entity;
            } else {
                conversation = null;
            }
            return conversation;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every conversation with conver_type 1, newest first. Unlike
     * getFirstUnsentGroupConversation, it ignores issend, so both sent and unsent rows are
     * included.
     */
    @Override
    public List<Conversation> getGroupConversations() {
        // Rows whose conver_type is NULL or any value other than 1 are excluded.
        String sql = "SELECT * FROM table_conversation WHERE conver_type = 1 ORDER BY time DESC";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            ArrayList<Conversation> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.id = cursor.getLong(columnIndexOrThrow);
                conversation.remoteid = cursor.getString(columnIndexOrThrow2);
                conversation.remotename = cursor.getString(columnIndexOrThrow3);
                conversation.remoteavatar = cursor.getString(columnIndexOrThrow4);
                conversation.unreadcount = cursor.getInt(columnIndexOrThrow5);
                conversation.time = cursor.getLong(columnIndexOrThrow6);
                conversation.type = cursor.getInt(columnIndexOrThrow7);
                conversation.text = cursor.getString(columnIndexOrThrow8);
                conversation.file = cursor.getString(columnIndexOrThrow9);
                conversation.latlng = cursor.getString(columnIndexOrThrow10);
                conversation.giftid = cursor.getString(columnIndexOrThrow11);
                conversation.giftname = cursor.getString(columnIndexOrThrow12);
                conversation.giftpic = cursor.getString(columnIndexOrThrow13);
                conversation.giftcount = cursor.getString(columnIndexOrThrow14);
                // Because of the filter, conver_type here is 1 for every row read.
                conversation.conver_type = cursor.getInt(columnIndexOrThrow15);
                conversation.groupname = cursor.getString(columnIndexOrThrow16);
                conversation.grouppic = cursor.getString(columnIndexOrThrow17);
                conversation.groupid = cursor.getString(columnIndexOrThrow18);
                conversation.address = cursor.getString(columnIndexOrThrow19);
                conversation.lat = cursor.getString(columnIndexOrThrow20);
                conversation.lng = cursor.getString(columnIndexOrThrow21);
                conversation.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                conversation.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                conversation.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                conversation.is_top_time = cursor.getLong(columnIndexOrThrow25);
                conversation.announcement = cursor.getString(columnIndexOrThrow26);
                conversation.announcement_time = cursor.getLong(columnIndexOrThrow27);
                conversation.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                conversation.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                arrayList.add(conversation);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every row of table_conversation with no filter, newest first, so the list size
     * equals the table's row count.
     */
    @Override
    public List<Conversation> getAllConversations() {
        // This is the only list query without a WHERE clause. The other list queries return
        // subsets of this result in the same time order, except that getFriendConversations may
        // repeat a row.
        String sql = "SELECT * FROM table_conversation ORDER BY time DESC";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("unreadcount");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("is_top");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("is_ignore");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("is_top_time");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("announcement");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("announcement_time");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("is_todo");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("is_forbidden_words");
            // The whole list is built before the method returns, so for a large table every row is
            // held in memory at once.
            ArrayList<Conversation> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.id = cursor.getLong(columnIndexOrThrow);
                conversation.remoteid = cursor.getString(columnIndexOrThrow2);
                conversation.remotename = cursor.getString(columnIndexOrThrow3);
                conversation.remoteavatar = cursor.getString(columnIndexOrThrow4);
                conversation.unreadcount = cursor.getInt(columnIndexOrThrow5);
                conversation.time = cursor.getLong(columnIndexOrThrow6);
                conversation.type = cursor.getInt(columnIndexOrThrow7);
                conversation.text = cursor.getString(columnIndexOrThrow8);
                conversation.file = cursor.getString(columnIndexOrThrow9);
                conversation.latlng = cursor.getString(columnIndexOrThrow10);
                conversation.giftid = cursor.getString(columnIndexOrThrow11);
                conversation.giftname = cursor.getString(columnIndexOrThrow12);
                conversation.giftpic = cursor.getString(columnIndexOrThrow13);
                conversation.giftcount = cursor.getString(columnIndexOrThrow14);
                conversation.conver_type = cursor.getInt(columnIndexOrThrow15);
                conversation.groupname = cursor.getString(columnIndexOrThrow16);
                conversation.grouppic = cursor.getString(columnIndexOrThrow17);
                conversation.groupid = cursor.getString(columnIndexOrThrow18);
                conversation.address = cursor.getString(columnIndexOrThrow19);
                conversation.lat = cursor.getString(columnIndexOrThrow20);
                conversation.lng = cursor.getString(columnIndexOrThrow21);
                conversation.issend = cursor.getInt(columnIndexOrThrow22) != 0;
                conversation.is_top = cursor.getInt(columnIndexOrThrow23) != 0;
                conversation.is_ignore = cursor.getInt(columnIndexOrThrow24) != 0;
                conversation.is_top_time = cursor.getLong(columnIndexOrThrow25);
                conversation.announcement = cursor.getString(columnIndexOrThrow26);
                conversation.announcement_time = cursor.getLong(columnIndexOrThrow27);
                conversation.is_todo = cursor.getInt(columnIndexOrThrow28) != 0;
                conversation.is_forbidden_words = cursor.getInt(columnIndexOrThrow29) != 0;
                arrayList.add(conversation);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
