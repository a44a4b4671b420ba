package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * When the last chat message was stored; flag marks the sync state.
 */
@Entity(tableName = "table_chat_sync")
public class ChatSyncTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo
    public int flag;
    @ColumnInfo
    public long time;

}
