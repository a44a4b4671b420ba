/*
 * Implements ChatDao by hand with pooled RoomSQLiteQuery objects. A read binds its arguments with
 * bindArgs, runs through the database, builds one ChatTable per cursor row with readChat and
 * releases the query. A delete compiles a statement and runs it in a transaction, and inserts and
 * updates go through the two Room adapters. The SQL strings mirror the @Query texts of ChatDao and
 * must be kept in step with them.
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
 * Room-style DAO for table_chat. Every row is read by column name through readChat, and every
 * write runs in its own transaction.
 */
public final class ChatDaoImpl implements ChatDao {
    /**
     * Two ? marks where ChatDao.KEY names :remoteid twice, so each caller passes remoteid two
     * times: the first is matched as a group id, the second as the other user of a private chat.
     */
    private static final String KEY = "(groupid = ? OR (groupid IS NULL AND remoteid = ?))";
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ChatTable> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<ChatTable> updateAdapter;

    public ChatDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once per DAO instance, and XmppDataBase_Impl.getChatDao builds the DAO once per
        // database.
        this.insertAdapter = new ChatInsertAdapter(this, database);
        this.updateAdapter = new ChatUpdateAdapter(this, database);
    }

    @Override
    public long insert(ChatTable table) {
        // Commits at endTransaction only after setTransactionSuccessful; if insertAndReturnId
        // throws, that call is skipped and the insert is rolled back.
        database.beginTransaction();
        try {
            // The SQLite rowid of the written row, which is the id column because id is INTEGER
            // PRIMARY KEY.
            long rowId = insertAdapter.insertAndReturnId(table);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(ChatTable table) {
        database.beginTransaction();
        try {
            updateAdapter.handle(table);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ChatTable findByPicId(long picId) {
        // picId is boxed to Long, so bindArgs binds a number and the SQL CAST turns it into text
        // to match the TEXT picid column; for example 1700000000123 is compared as
        // '1700000000123'.
        return queryOne("SELECT * FROM table_chat WHERE picid = CAST(? AS TEXT) LIMIT 1", picId);
    }

    @Override
    public ChatTable findByTicketId(String ticketId) {
        // When several rows share a ticket id, ORDER BY time DESC returns the newest.
        return queryOne("SELECT * FROM table_chat WHERE ticket_id = ? ORDER BY time DESC LIMIT 1", ticketId);
    }

    @Override
    public ChatTable findByHongbaoId(String hongbaoId) {
        return queryOne("SELECT * FROM table_chat WHERE hongbao_id = ? ORDER BY time DESC LIMIT 1", hongbaoId);
    }

    @Override
    public ChatTable findByMsgId(String msgId) {
        return queryOne("SELECT * FROM table_chat WHERE msg_id = ? LIMIT 1", msgId);
    }

    @Override
    public ChatTable findByUserTime(String remoteid, long time) {
        // Arguments follow the order of the ? marks: remoteid for both halves of KEY, then time as
        // a Long.
        return queryOne("SELECT * FROM table_chat WHERE " + KEY + " AND time = ? LIMIT 1", remoteid, remoteid, time);
    }

    @Override
    public String findMaxId(String remoteid) {
        RoomSQLiteQuery query = acquire("SELECT MAX(CAST(msg_id AS INTEGER)) FROM table_chat WHERE " + KEY, remoteid, remoteid);
        Cursor cursor = database.query(query);
        try {
            // The aggregate yields one row, NULL when no row of the chat matches; moveToFirst only
            // guards an empty cursor. Casting to INTEGER makes msg_id '10' beat '9', which a text
            // MAX would not, and the number comes back as text through getString.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            // Returns the query to Room's pool after the cursor is closed; the query must not be
            // used after this.
            query.release();
        }
    }

    @Override
    public List<ChatTable> findChats(String remoteid, long time, int num) {
        // num is widened to long because bindArgs binds only Long as a number; an Integer would
        // fall through to the String cast and throw ClassCastException.
        return queryList("SELECT * FROM table_chat WHERE " + KEY + " AND time < ? ORDER BY time DESC LIMIT ?", remoteid, remoteid, time, (long) num);
    }

    @Override
    public List<ChatTable> findNewChats(String remoteid, long time) {
        return queryList("SELECT * FROM table_chat WHERE " + KEY + " AND time > ? ORDER BY time ASC", remoteid, remoteid, time);
    }

    @Override
    public List<ChatTable> findRecentChats(String remoteid, long time) {
        return queryList("SELECT * FROM table_chat WHERE " + KEY + " AND issend = 0 AND time >= ? ORDER BY time ASC", remoteid, remoteid, time);
    }

    @Override
    public List<ChatTable> findChatsSinceId(String remoteid, String msgId) {
        // msgId binds as text and both sides are cast, so '100' counts as above '99' though as
        // text it sorts below; a null msgId binds NULL, the comparison is never true and the list
        // comes back empty.
        return queryList("SELECT * FROM table_chat WHERE " + KEY + " AND CAST(msg_id AS INTEGER) > CAST(? AS INTEGER) ORDER BY time ASC", remoteid, remoteid, msgId);
    }

    @Override
    public int deleteChats(String remoteid) {
        return delete("DELETE FROM table_chat WHERE " + KEY, remoteid, remoteid);
    }

    @Override
    public int deleteByConversationId(long conversationId) {
        return delete("DELETE FROM table_chat WHERE conversation_id = ?", conversationId);
    }

    private int delete(String sql, Object... args) {
        // Compiled anew on each call and closed in the finally block, so no statement is kept
        // between deletes.
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        bindArgs(stmt, args);
        database.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            // close can throw IOException; it is swallowed so that the count already returned, or
            // the exception already in flight, reaches the caller.
            try {
                stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static RoomSQLiteQuery acquire(String sql, Object... args) {
        // The pooled query is sized to args.length, so the number of ? marks in sql must equal the
        // number of arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(query, args);
        return query;
    }

    /**
     * Values bind by position: a null String binds NULL, a Long binds as a number.
     */
    private static void bindArgs(androidx.sqlite.db.SupportSQLiteProgram program, Object[] args) {
        // SQLite bind positions start at 1, hence i + 1.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else if (args[i] instanceof Long) {
                program.bindLong(i + 1, (Long) args[i]);
            } else {
                program.bindString(i + 1, (String) args[i]);
            }
        }
    }

    private ChatTable queryOne(String sql, Object... args) {
        // Reads all matching rows and keeps the first; every caller's SQL has LIMIT 1, so at most
        // one row is built.
        List<ChatTable> list = queryList(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<ChatTable> queryList(String sql, Object... args) {
        RoomSQLiteQuery query = acquire(sql, args);
        Cursor cursor = database.query(query);
        try {
            List<ChatTable> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readChat(cursor));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static ChatTable readChat(Cursor cursor) {
        ChatTable item = new ChatTable();
        // Each column is found by name, so the column order of SELECT * does not matter, but
        // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing, so a
        // column renamed in XmppOpenHelperDelegate fails on the first read.
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        item.conversation_id = cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id"));
        item.remoteid = cursor.getString(cursor.getColumnIndexOrThrow("remoteid"));
        item.remotename = cursor.getString(cursor.getColumnIndexOrThrow("remotename"));
        item.remoteavatar = cursor.getString(cursor.getColumnIndexOrThrow("remoteavatar"));
        item.groupid = cursor.getString(cursor.getColumnIndexOrThrow("groupid"));
        item.groupname = cursor.getString(cursor.getColumnIndexOrThrow("groupname"));
        item.conver_type = cursor.getInt(cursor.getColumnIndexOrThrow("conver_type"));
        // Stored as 0 or 1, and any non-zero value reads as true; success and isScreenshoted are
        // read the same way.
        item.issend = cursor.getInt(cursor.getColumnIndexOrThrow("issend")) != 0;
        item.success = cursor.getInt(cursor.getColumnIndexOrThrow("success")) != 0;
        item.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        item.interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
        item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        item.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        item.file = cursor.getString(cursor.getColumnIndexOrThrow("file"));
        item.fileurl = cursor.getString(cursor.getColumnIndexOrThrow("fileurl"));
        item.latlng = cursor.getString(cursor.getColumnIndexOrThrow("latlng"));
        item.giftid = cursor.getString(cursor.getColumnIndexOrThrow("giftid"));
        item.giftname = cursor.getString(cursor.getColumnIndexOrThrow("giftname"));
        item.giftpic = cursor.getString(cursor.getColumnIndexOrThrow("giftpic"));
        item.giftcount = cursor.getString(cursor.getColumnIndexOrThrow("giftcount"));
        item.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        item.lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
        item.lng = cursor.getString(cursor.getColumnIndexOrThrow("lng"));
        item.reviewcount = cursor.getInt(cursor.getColumnIndexOrThrow("reviewcount"));
        item.picid = cursor.getString(cursor.getColumnIndexOrThrow("picid"));
        item.isScreenshoted = cursor.getInt(cursor.getColumnIndexOrThrow("isScreenshoted")) != 0;
        item.valied = cursor.getString(cursor.getColumnIndexOrThrow("valied"));
        item.ticket_id = cursor.getString(cursor.getColumnIndexOrThrow("ticket_id"));
        item.roomnumber = cursor.getString(cursor.getColumnIndexOrThrow("roomnumber"));
        item.price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
        item.intro = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
        item.btnname = cursor.getString(cursor.getColumnIndexOrThrow("btnname"));
        item.netimg = cursor.getString(cursor.getColumnIndexOrThrow("netimg"));
        item.validtime = cursor.getString(cursor.getColumnIndexOrThrow("validtime"));
        item.extraname = cursor.getString(cursor.getColumnIndexOrThrow("extraname"));
        item.userpageid = cursor.getString(cursor.getColumnIndexOrThrow("userpageid"));
        item.productid = cursor.getString(cursor.getColumnIndexOrThrow("productid"));
        item.dynamicid = cursor.getString(cursor.getColumnIndexOrThrow("dynamicid"));
        item.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        item.is_video = cursor.getString(cursor.getColumnIndexOrThrow("is_video"));
        item.hongbao_words = cursor.getString(cursor.getColumnIndexOrThrow("hongbao_words"));
        item.hongbao_status = cursor.getInt(cursor.getColumnIndexOrThrow("hongbao_status"));
        item.hongbao_money = cursor.getString(cursor.getColumnIndexOrThrow("hongbao_money"));
        item.hongbao_num = cursor.getString(cursor.getColumnIndexOrThrow("hongbao_num"));
        item.hongbao_id = cursor.getString(cursor.getColumnIndexOrThrow("hongbao_id"));
        item.msg_id = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
        return item;
    }
}
