/*
 * Declares Room access to table_conversation: replace-style insert and update, delete by id, and
 * queries that pick conversations by friend status, type, conver_type, remote id or group id.
 * Every list query orders by time, newest first.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ConversationDao {
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Conversation conversation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Conversation conversation);

    @Delete
    int delete(Conversation conversation);

    /**
     * Inner join on remoteid = userid: conversations with no matching friend are dropped, and a
     * userid stored twice in table_friend returns the conversation twice.
     */
    @Query("SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC")
    List<Conversation> getFriendConversations();

    /**
     * Every conversation but the type 7 (todo) one, newest first.
     */
    @Query("SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC")
    List<Conversation> getNonSpecialConversations();

    /**
     * Newest conver_type 1 row whose issend is not 1; null when none matches.
     */
    @Query("SELECT * FROM table_conversation WHERE conver_type = 1 AND issend !=1 ORDER BY time DESC LIMIT 1")
    Conversation getFirstUnsentGroupConversation();

    @Query("SELECT * FROM table_conversation WHERE type = 7 LIMIT 1")
    Conversation getFirstSpecialConversation();

    @Query("SELECT * FROM table_conversation WHERE remoteid = :remoteId AND conver_type = 0 LIMIT 1")
    Conversation getPrivateConversationByRemoteId(String remoteId);

    /**
     * Exact string match on groupid, so the argument must be written the same way the column was
     * stored.
     */
    @Query("SELECT * FROM table_conversation WHERE groupid = :groupId LIMIT 1")
    Conversation getConversationByGroupId(String groupId);

    /**
     * NOT IN never matches a NULL remoteid, and if any table_friend.userid is NULL no row is
     * returned at all.
     */
    @Query("SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC")
    List<Conversation> getNonFriendConversations();

    /**
     * With several rows of that type and no ORDER BY, which one comes back is left to SQLite.
     */
    @Query("SELECT * FROM table_conversation WHERE type = :type LIMIT 1")
    Conversation getFirstConversationByType(int type);

    @Query("SELECT * FROM table_conversation WHERE conver_type = 1 ORDER BY time DESC")
    List<Conversation> getGroupConversations();

    @Query("SELECT * FROM table_conversation ORDER BY time DESC")
    List<Conversation> getAllConversations();
}
