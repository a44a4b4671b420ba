package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Messages of one chat are found by its key: a group id ("G" prefix) matches the group's rows, a
 * user id the private rows with that user.
 */
@Dao
public interface ChatDao {
    String KEY = "(groupid = :remoteid OR (groupid IS NULL AND remoteid = :remoteid))";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ChatTable table);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ChatTable table);

    /**
     * The picture a screenshot notice names by its picid: the time it was sent at (ChatSender).
     */
    @Query("SELECT * FROM table_chat WHERE picid = CAST(:picId AS TEXT) LIMIT 1")
    ChatTable findByPicId(long picId);

    @Query("SELECT * FROM table_chat WHERE ticket_id = :ticketId ORDER BY time DESC LIMIT 1")
    ChatTable findByTicketId(String ticketId);

    @Query("SELECT * FROM table_chat WHERE hongbao_id = :hongbaoId ORDER BY time DESC LIMIT 1")
    ChatTable findByHongbaoId(String hongbaoId);

    @Query("SELECT * FROM table_chat WHERE msg_id = :msgId LIMIT 1")
    ChatTable findByMsgId(String msgId);

    /**
     * The row sent to remoteid at that time, e.g. to mark it when the server echoes it back.
     */
    @Query("SELECT * FROM table_chat WHERE " + KEY + " AND time = :time LIMIT 1")
    ChatTable findByUserTime(String remoteid, long time);

    /**
     * The largest server message id stored for the chat, or null when it has none.
     */
    @Query("SELECT MAX(CAST(msg_id AS INTEGER)) FROM table_chat WHERE " + KEY)
    String findMaxId(String remoteid);

    /**
     * One page of older messages: up to num rows before time, newest first.
     */
    @Query("SELECT * FROM table_chat WHERE " + KEY + " AND time < :time ORDER BY time DESC LIMIT :num")
    List<ChatTable> findChats(String remoteid, long time, int num);

    /**
     * Messages after time, oldest first.
     */
    @Query("SELECT * FROM table_chat WHERE " + KEY + " AND time > :time ORDER BY time ASC")
    List<ChatTable> findNewChats(String remoteid, long time);

    /**
     * Messages received (not sent from this device) stamped at or after time, oldest first. Their
     * time is the server's, in whole seconds, so a message of the same second as the newest one
     * shown is found too; the chat drops the rows it already shows.
     */
    @Query("SELECT * FROM table_chat WHERE " + KEY + " AND issend = 0 AND time >= :time ORDER BY time ASC")
    List<ChatTable> findRecentChats(String remoteid, long time);

    /**
     * Messages whose server id is above msgId, oldest first.
     */
    @Query("SELECT * FROM table_chat WHERE " + KEY + " AND CAST(msg_id AS INTEGER) > CAST(:msgId AS INTEGER) ORDER BY time ASC")
    List<ChatTable> findChatsSinceId(String remoteid, String msgId);

    @Query("DELETE FROM table_chat WHERE " + KEY)
    int deleteChats(String remoteid);

    @Query("DELETE FROM table_chat WHERE conversation_id = :conversationId")
    int deleteByConversationId(long conversationId);
}
