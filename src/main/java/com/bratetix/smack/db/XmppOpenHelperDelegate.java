/*
 * RoomOpenHelper drives this delegate: createAllTables builds the five chat tables and the master
 * row in a new file, dropAllTables removes them when a destructive migration runs (TagSelector's
 * builder allows one), and onCreate and onOpen pass the database on to the callbacks registered on
 * the builder. onOpen first hands the database to XmppDataBase_Impl.open, so DAOs can query once
 * opening completes.
 */
package com.bratetix.smack.db;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates and drops the chat tables; the CREATE statements follow the columns of the table
 * classes, and the identity hash must be the one XmppDataBase_Impl hands to RoomOpenHelper.
 */
class XmppOpenHelperDelegate extends RoomOpenHelper.Delegate {
    final XmppDataBase_Impl database;

    XmppOpenHelperDelegate(XmppDataBase_Impl database, int version) {
        // XmppDataBase_Impl passes 1, the @Database version.
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // ChatDaoImpl.readChat looks these column names up one by one; boolean fields are INTEGER
        // NOT NULL holding 0 or 1, and every TEXT column allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `groupid` TEXT, `groupname` TEXT, `conver_type` INTEGER NOT NULL, `issend` INTEGER NOT NULL, `success` INTEGER NOT NULL, `time` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `file` TEXT, `fileurl` TEXT, `latlng` TEXT, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT, `reviewcount` INTEGER NOT NULL, `picid` TEXT, `isScreenshoted` INTEGER NOT NULL, `valied` TEXT, `ticket_id` TEXT, `roomnumber` TEXT, `price` TEXT, `intro` TEXT, `btnname` TEXT, `netimg` TEXT, `validtime` TEXT, `extraname` TEXT, `userpageid` TEXT, `productid` TEXT, `dynamicid` TEXT, `url` TEXT, `is_video` TEXT, `hongbao_words` TEXT, `hongbao_status` INTEGER NOT NULL, `hongbao_money` TEXT, `hongbao_num` TEXT, `hongbao_id` TEXT, `msg_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `unreadcount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `file` TEXT, `latlng` TEXT, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `conver_type` INTEGER NOT NULL, `groupname` TEXT, `grouppic` TEXT, `groupid` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT, `issend` INTEGER NOT NULL, `is_top` INTEGER NOT NULL, `is_ignore` INTEGER NOT NULL, `is_top_time` INTEGER NOT NULL, `announcement` TEXT, `announcement_time` INTEGER NOT NULL, `is_todo` INTEGER NOT NULL, `is_forbidden_words` INTEGER NOT NULL)");
        // The friend and follow tables share one column layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `usernumber` TEXT, `nickname` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_follow` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `usernumber` TEXT, `nickname` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat_sync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flag` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single master row, so creating the tables
        // again after a drop rewrites that row rather than adding a second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + XmppDataBase_Impl.IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; the next createAllTables replaces its row.
        _db.execSQL("DROP TABLE IF EXISTS `table_chat`");
        _db.execSQL("DROP TABLE IF EXISTS `table_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `table_friend`");
        _db.execSQL("DROP TABLE IF EXISTS `table_follow`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chat_sync`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // callbacks() is null when the builder added none, so it is checked before the loop.
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // Must come before the callbacks, so that they, and any DAO they use, find the database
        // ready.
        database.open(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }
}
