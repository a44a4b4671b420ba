/*
 * Turns a Conversation into one table_conversation row through Room's insertion adapter.
 * createQuery supplies an INSERT OR REPLACE with 29 placeholders, and bind fills them through
 * bindFields. ConversationUpdateAdapter also calls bindFields, so both statements rely on one
 * column order. nullif(?, 0) makes an id of 0 NULL so SQLite assigns a key, while an existing id
 * replaces its row.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ConversationInsertionAdapter extends EntityInsertionAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationInsertionAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The order of the column list is the binding order, from id at 1 through
        // is_forbidden_words at 29. For example, inserting with id 0 creates a new row, and
        // inserting again with the returned id replaces it. A new column must be added here, in
        // the update SET list, in bindFields, and to the update key index.
        return "INSERT OR REPLACE INTO `table_conversation`(`id`,`remoteid`,`remotename`,`remoteavatar`,`unreadcount`,`time`,`type`,`text`,`file`,`latlng`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`,`issend`,`is_top`,`is_ignore`,`is_top_time`,`announcement`,`announcement_time`,`is_todo`,`is_forbidden_words`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation value) {
        bindFields(statement, value);
    }

    /** Binds every column in table order; the update adapter binds the same, then the key. */
    static void bindFields(SupportSQLiteStatement statement, Conversation value) {
        statement.bindLong(1, value.id);
        // Nullable strings follow this branch because the Android statement rejects bindString
        // with null; null is saved as SQL NULL.
        if (value.remoteid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.remoteid);
        }
        if (value.remotename == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.remotename);
        }
        if (value.remoteavatar == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.remoteavatar);
        }
        // unreadcount, time and type are primitives and bind directly with no null case.
        statement.bindLong(5, value.unreadcount);
        statement.bindLong(6, value.time);
        statement.bindLong(7, value.type);
        if (value.text == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.text);
        }
        if (value.file == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.file);
        }
        if (value.latlng == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.latlng);
        }
        if (value.giftid == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.giftid);
        }
        if (value.giftname == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.giftname);
        }
        if (value.giftpic == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.giftpic);
        }
        if (value.giftcount == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.giftcount);
        }
        // conver_type sits at 15 here but at 8 in the chat table; each adapter keeps its own
        // table's order.
        statement.bindLong(15, value.conver_type);
        if (value.groupname == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.groupname);
        }
        if (value.grouppic == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.grouppic);
        }
        if (value.groupid == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.groupid);
        }
        if (value.address == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, value.address);
        }
        if (value.lat == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.lat);
        }
        if (value.lng == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value.lng);
        }
        // The five booleans in this entity are stored as 1 for true and 0 for false.
        statement.bindLong(22, value.issend ? 1 : 0);
        statement.bindLong(23, value.is_top ? 1 : 0);
        statement.bindLong(24, value.is_ignore ? 1 : 0);
        // is_top_time is the value compareTo uses to order pinned conversations.
        statement.bindLong(25, value.is_top_time);
        if (value.announcement == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, value.announcement);
        }
        statement.bindLong(27, value.announcement_time);
        statement.bindLong(28, value.is_todo ? 1 : 0);
        // Last placeholder, 29; ConversationUpdateAdapter binds the WHERE key next at 30.
        statement.bindLong(29, value.is_forbidden_words ? 1 : 0);
    }
}
