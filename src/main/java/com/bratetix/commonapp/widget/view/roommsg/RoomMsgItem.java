/*
 * Plain fields, each of which may be null; RoomMsgRL shows a null nickname or content as empty
 * text.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import java.io.Serializable;

/**
 * 房间公屏的一条消息
 */
public class RoomMsgItem implements Serializable {
    public String userid;
    public String nickname;
    public String content;
}
