/*
 * Supplies XmppDataBase's DAOs and its SQLite plumbing: each getter builds its DAO lazily under a
 * lock on the database, createOpenHelper wires XmppOpenHelperDelegate into a RoomOpenHelper for
 * the file named in the configuration, and the delegate calls back into open and callbacks. The
 * five table names appear in clearAllTables, the invalidation tracker and the delegate's SQL, and
 * must agree.
 */
package com.bratetix.smack.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatDaoImpl;
import com.bratetix.smack.db.table.ChatSyncDao;
import com.bratetix.smack.db.table.ChatSyncDaoImpl;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.ConversationDaoImpl;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowTableDaoImpl;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendDaoImpl;

import java.util.List;

/**
 * Written like the generated Room code (CourseDataBase_Impl): one DAO of each kind per database,
 * made on first use.
 */
public final class XmppDataBase_Impl extends XmppDataBase {
    /**
     * Written into room_master_table by the delegate and passed to RoomOpenHelper as both hashes,
     * which checks it against the value stored in an existing file when that file is opened.
     */
    static final String IDENTITY_HASH = "f2360efe2d5f091b8817b774d0dfef0a";
    /**
     * volatile so a thread that skips the lock still sees a fully built DAO; the same holds for
     * the four fields below.
     */
    private volatile ChatDao chatDao;
    private volatile ConversationDao conversationDao;
    private volatile FriendDao friendDao;
    private volatile FollowDao followDao;
    private volatile ChatSyncDao syncDao;

    @Override
    public ChatDao getChatDao() {
        // The unlocked check is the fast path once the field is set; the second check under the
        // lock keeps two racing threads from building two DAOs.
        if (chatDao == null) {
            synchronized (this) {
                if (chatDao == null) {
                    chatDao = new ChatDaoImpl(this);
                }
            }
        }
        return chatDao;
    }

    @Override
    public ConversationDao getConversationDao() {
        if (conversationDao == null) {
            synchronized (this) {
                if (conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
            }
        }
        return conversationDao;
    }

    @Override
    public FriendDao getFriendDao() {
        if (friendDao == null) {
            synchronized (this) {
                if (friendDao == null) {
                    friendDao = new FriendDaoImpl(this);
                }
            }
        }
        return friendDao;
    }

    @Override
    public FollowDao getFollowDao() {
        if (followDao == null) {
            synchronized (this) {
                if (followDao == null) {
                    followDao = new FollowTableDaoImpl(this);
                }
            }
        }
        return followDao;
    }

    @Override
    public ChatSyncDao getSyncDao() {
        if (syncDao == null) {
            synchronized (this) {
                if (syncDao == null) {
                    syncDao = new ChatSyncDaoImpl(this);
                }
            }
        }
        return syncDao;
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes commit together; if one throws, the others are rolled back.
            super.beginTransaction();
            for (String table : new String[]{"table_chat", "table_conversation", "table_friend", "table_follow", "table_chat_sync"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction: the WAL checkpoint and VACUUM shrink the file, and SQLite
            // does not allow VACUUM inside a transaction, hence the check for an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // The open helper delegate is a class of its own, so it reaches the protected state through these.
    List<? extends Callback> callbacks() {
        // Null when the builder registered no callbacks; the delegate checks for that.
        return mCallbacks;
    }

    void open(SupportSQLiteDatabase db) {
        // Called from the delegate's onOpen before any DAO query; sets the database Room runs on
        // and starts tracking the tables.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Writes to these tables notify Room's observers; the list must match the tables the
        // delegate creates.
        return new InvalidationTracker(this, "table_chat", "table_conversation", "table_friend", "table_follow", "table_chat_sync");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 given to the delegate matches @Database(version = 1).
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new XmppOpenHelperDelegate(this, 1), IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
}
