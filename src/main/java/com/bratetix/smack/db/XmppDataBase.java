/*
 * Room database of five entity tables at schema version 1, with no schema file exported; each
 * abstract getter hands out the DAO for one table, and XmppDataBase_Impl supplies the bodies.
 */
package com.bratetix.smack.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatSyncDao;
import com.bratetix.smack.db.table.ChatSyncTable;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowTable;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;

/**
 * The chat store of one user: messages, conversations, friends, follows and the sync mark.
 */
@Database(entities = {ChatTable.class, Conversation.class, FriendTable.class, FollowTable.class, ChatSyncTable.class}, version = 1, exportSchema = false)
public abstract class XmppDataBase extends RoomDatabase {
    // Repeated calls on one database return the same DAO instance, built on the first call by
    // XmppDataBase_Impl.
    public abstract ChatDao getChatDao();

    public abstract ConversationDao getConversationDao();

    public abstract FriendDao getFriendDao();

    public abstract FollowDao getFollowDao();

    public abstract ChatSyncDao getSyncDao();
}
