package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One chat message. Rows of a group chat carry groupid ("G" prefix); rows of a private chat have no groupid and remoteid is the other user.
 */
@Entity(tableName = "table_chat")
public class ChatTable implements Serializable {
    /**
     * An id of 0 means the row is not yet stored; the insert adapter turns it into NULL so a key
     * is generated.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo
    public long conversation_id;
    @ColumnInfo
    public String remoteid;
    @ColumnInfo
    public String remotename;
    @ColumnInfo
    public String remoteavatar;
    @ColumnInfo
    public String groupid;
    @ColumnInfo
    public String groupname;
    @ColumnInfo
    public int conver_type;
    @ColumnInfo
    public boolean issend;
    @ColumnInfo
    public boolean success;
    @ColumnInfo
    public long time;
    @ColumnInfo
    public long interval;
    @ColumnInfo
    public int type;
    @ColumnInfo
    public String text;
    @ColumnInfo
    public String file;
    @ColumnInfo
    public String fileurl;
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
    public String address;
    @ColumnInfo
    public String lat;
    @ColumnInfo
    public String lng;
    @ColumnInfo
    public int reviewcount;
    @ColumnInfo
    public String picid;
    @ColumnInfo
    public boolean isScreenshoted;
    @ColumnInfo
    public String valied;
    @ColumnInfo
    public String ticket_id;
    @ColumnInfo
    public String roomnumber;
    @ColumnInfo
    public String price;
    @ColumnInfo
    public String intro;
    @ColumnInfo
    public String btnname;
    @ColumnInfo
    public String netimg;
    @ColumnInfo
    public String validtime;
    @ColumnInfo
    public String extraname;
    @ColumnInfo
    public String userpageid;
    @ColumnInfo
    public String productid;
    @ColumnInfo
    public String dynamicid;
    @ColumnInfo
    public String url;
    @ColumnInfo
    public String is_video;
    @ColumnInfo
    public String hongbao_words;
    @ColumnInfo
    public int hongbao_status;
    @ColumnInfo
    public String hongbao_money;
    @ColumnInfo
    public String hongbao_num;
    @ColumnInfo
    public String hongbao_id;
    @ColumnInfo
    public String msg_id;

    @Ignore
    public boolean isUploading;//文件上传中，只在内存

    /**
     * True only when is_video holds exactly "1"; null, "0", "true" or any other text gives false.
     * A null field causes no exception because the literal is the one calling equals.
     */
    public boolean isVideo() {
        return "1".equals(is_video);
    }

}
