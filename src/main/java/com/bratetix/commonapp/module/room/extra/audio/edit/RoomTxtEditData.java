/*
 * Serializable payload passed into the text editor by intent extra and sent back over EventBus
 * with the edited content.
 */
package com.bratetix.commonapp.module.room.extra.audio.edit;

import java.io.Serializable;

public class RoomTxtEditData implements Serializable {
    public final static int EDIT_ROOM_TITLE = 0;
    public final static int EDIT_ROOM_PROFILE = 1;
    public final static int EDIT_ROOM_FILESHARE = 2;

    public int edit_type;//编辑的类型，房间名字，房间公告，房间文档分享
    public String edit_content;


}
