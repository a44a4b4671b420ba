/*
 * Turns a ChatTable into one row of table_chat through Room's insertion adapter. createQuery
 * supplies an INSERT OR REPLACE with 47 positional placeholders, one per column, and bind fills
 * them through bindFields. ChatUpdateAdapter also calls bindFields, so both statements depend on
 * the same column order. The first placeholder is wrapped in nullif(?, 0): an id of 0 is stored as
 * NULL and SQLite assigns a fresh key, while a nonzero id that already exists replaces that row.
 * Null strings become SQL NULL and booleans become 1 or 0.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ChatInsertAdapter extends EntityInsertionAdapter<ChatTable> {
    /**
     * DAO handed in by the constructor; the database itself goes to the Room superclass, which
     * compiles the statement from createQuery.
     */
    final ChatDaoImpl dao;

    ChatInsertAdapter(ChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The order of the column list is the binding order: position 1 is id and 47 is msg_id.
        // Worked case: a message with id 0 binds 0, nullif(0, 0) yields NULL, and a new id is
        // generated. With id 12, the row holding key 12 is deleted and rewritten. Adding a column
        // means changing this list, the SET list in ChatUpdateAdapter, bindFields and the key
        // index there.
        return "INSERT OR REPLACE INTO `table_chat`(`id`,`conversation_id`,`remoteid`,`remotename`,`remoteavatar`,`groupid`,`groupname`,`conver_type`,`issend`,`success`,`time`,`interval`,`type`,`text`,`file`,`fileurl`,`latlng`,`giftid`,`giftname`,`giftpic`,`giftcount`,`address`,`lat`,`lng`,`reviewcount`,`picid`,`isScreenshoted`,`valied`,`ticket_id`,`roomnumber`,`price`,`intro`,`btnname`,`netimg`,`validtime`,`extraname`,`userpageid`,`productid`,`dynamicid`,`url`,`is_video`,`hongbao_words`,`hongbao_status`,`hongbao_money`,`hongbao_num`,`hongbao_id`,`msg_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatTable value) {
        // All binding lives in bindFields so the update adapter can reuse positions 1 to 47
        // without copying them.
        bindFields(statement, value);
    }

    /** Binds every column in table order; the update adapter binds the same, then the key. */
    static void bindFields(SupportSQLiteStatement statement, ChatTable value) {
        // The raw id is bound even when it is 0; the nullif in the query, not this code, decides
        // between a new key and a replacement.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.conversation_id);
        // Each nullable string column follows this branch because the Android statement rejects
        // bindString with a null value; null is stored as SQL NULL instead.
        if (value.remoteid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.remoteid);
        }
        if (value.remotename == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.remotename);
        }
        if (value.remoteavatar == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.remoteavatar);
        }
        if (value.groupid == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.groupid);
        }
        if (value.groupname == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.groupname);
        }
        // Primitive int and long fields bind with bindLong and can never be NULL.
        statement.bindLong(8, value.conver_type);
        // Booleans are stored as integers: true binds 1 and false binds 0, the same encoding the
        // update adapter writes.
        statement.bindLong(9, value.issend ? 1 : 0);
        statement.bindLong(10, value.success ? 1 : 0);
        statement.bindLong(11, value.time);
        statement.bindLong(12, value.interval);
        statement.bindLong(13, value.type);
        if (value.text == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.text);
        }
        if (value.file == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.file);
        }
        if (value.fileurl == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.fileurl);
        }
        if (value.latlng == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.latlng);
        }
        if (value.giftid == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value.giftid);
        }
        if (value.giftname == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, value.giftname);
        }
        if (value.giftpic == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.giftpic);
        }
        if (value.giftcount == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value.giftcount);
        }
        if (value.address == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.address);
        }
        if (value.lat == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, value.lat);
        }
        if (value.lng == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, value.lng);
        }
        // reviewcount is the one int among the string columns in this stretch, so it binds
        // directly with no null branch.
        statement.bindLong(25, value.reviewcount);
        if (value.picid == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, value.picid);
        }
        statement.bindLong(27, value.isScreenshoted ? 1 : 0);
        if (value.valied == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, value.valied);
        }
        if (value.ticket_id == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, value.ticket_id);
        }
        if (value.roomnumber == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, value.roomnumber);
        }
        if (value.price == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, value.price);
        }
        if (value.intro == null) {
            statement.bindNull(32);
        } else {
            statement.bindString(32, value.intro);
        }
        if (value.btnname == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, value.btnname);
        }
        if (value.netimg == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, value.netimg);
        }
        if (value.validtime == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, value.validtime);
        }
        if (value.extraname == null) {
            statement.bindNull(36);
        } else {
            statement.bindString(36, value.extraname);
        }
        if (value.userpageid == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, value.userpageid);
        }
        if (value.productid == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, value.productid);
        }
        if (value.dynamicid == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(39, value.dynamicid);
        }
        if (value.url == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(40, value.url);
        }
        if (value.is_video == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(41, value.is_video);
        }
        if (value.hongbao_words == null) {
            statement.bindNull(42);
        } else {
            statement.bindString(42, value.hongbao_words);
        }
        // hongbao_status is an int and binds directly, while the other hongbao fields are nullable
        // strings.
        statement.bindLong(43, value.hongbao_status);
        if (value.hongbao_money == null) {
            statement.bindNull(44);
        } else {
            statement.bindString(44, value.hongbao_money);
        }
        if (value.hongbao_num == null) {
            statement.bindNull(45);
        } else {
            statement.bindString(45, value.hongbao_num);
        }
        if (value.hongbao_id == null) {
            statement.bindNull(46);
        } else {
            statement.bindString(46, value.hongbao_id);
        }
        // msg_id fills the last placeholder, 47; ChatUpdateAdapter puts the WHERE key right after
        // it at 48.
        if (value.msg_id == null) {
            statement.bindNull(47);
        } else {
            statement.bindString(47, value.msg_id);
        }
    }
}
