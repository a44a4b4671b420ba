package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A chat partner or group in the recent-chat list. groupid keeps the "G" prefix.
 */
@Entity(tableName = "table_conversation")
public class Conversation implements Serializable, Comparable<Conversation> {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo
    public String remoteid;
    @ColumnInfo
    public String remotename;
    @ColumnInfo
    public String remoteavatar;
    @ColumnInfo
    public int unreadcount;
    @ColumnInfo
    public long time;
    @ColumnInfo
    public int type;
    @ColumnInfo
    public String text;
    @ColumnInfo
    public String file;
    @ColumnInfo
    public String latlng;
    @ColumnInfo
    public String giftid;
    @ColumnInfo
    public String giftname;
    @ColumnInfo
    public String giftpic;
    @ColumnInfo
    public String giftcount;
    @ColumnInfo
    public int conver_type;
    @ColumnInfo
    public String groupname;
    @ColumnInfo
    public String grouppic;
    @ColumnInfo
    public String groupid;
    @ColumnInfo
    public String address;
    @ColumnInfo
    public String lat;
    @ColumnInfo
    public String lng;
    @ColumnInfo
    public boolean issend;
    @ColumnInfo
    public boolean is_top;
    @ColumnInfo
    public boolean is_ignore;
    @ColumnInfo
    public long is_top_time;
    @ColumnInfo
    public String announcement;
    @ColumnInfo
    public long announcement_time;
    @ColumnInfo
    public boolean is_todo;
    @ColumnInfo
    public boolean is_forbidden_words;

    @Ignore
    public int item_type;//列表项类型，只用于显示
    @Ignore
    public String title;//收藏等列表项的标题，只用于显示
    @Ignore
    public String content;
    @Ignore
    public String userid;//Flutter页面传来的会话用户
    @Ignore
    public String nickname;


    /**
     * Pinned conversations first (the latest pinned on top), then the newest.
     */
    @Override
    public int compareTo(Conversation other) {
        // A pinned entry beats an unpinned one whatever the times: this returns -1 when only this
        // one is pinned and 1 when only the other is.
        if (is_top != other.is_top) {
            return is_top ? -1 : 1;
        }
        // If both are pinned, with is_top_time 200 here and 100 there, Long.compare(100, 200) is
        // -1, so this one sorts first. Equal pin times fall through to time.
        if (is_top && is_top_time != other.is_top_time) {
            return Long.compare(other.is_top_time, is_top_time);
        }
        // Unpinned pairs, and pinned pairs with equal pin times, order by time descending. For
        // example, time 50 against 80 gives Long.compare(80, 50) = 1, so the older one goes after.
        return Long.compare(other.time, time);
    }
}
