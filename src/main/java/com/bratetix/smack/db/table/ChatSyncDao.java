/*
 * Declares three Room operations on table_chat_sync: fetch the row with the greatest time, insert
 * with replace, and update by id with replace.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ChatSyncDao {
    @Query("SELECT * FROM table_chat_sync ORDER BY time DESC LIMIT 1")
    ChatSyncTable findLatest();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSync(ChatSyncTable table);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateSync(ChatSyncTable table);
}
