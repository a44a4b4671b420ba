package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A user the logged-in user follows.
 */
@Entity(tableName = "table_follow")
public class FollowTable implements Serializable {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo
    public String userid;
    @ColumnInfo
    public String usernumber;
    @ColumnInfo
    public String nickname;

}
