/*
 * Serializable class describing a change to a group. It is built from a remote id, and messageType
 * chooses between the two constants declared below. The other public fields are filled in after
 * construction.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class GroupInfoChangeEvent implements Serializable {

    public static final int MESSAGE_TYPE_NEWMESSAGE=0;//有新的消息
    public static final int MESSAGE_TYPE_GROUPINFO=1;//group信息变更

    /**
     * Starts at MESSAGE_TYPE_NEWMESSAGE unless code sets it to MESSAGE_TYPE_GROUPINFO.
     */
    public int messageType=MESSAGE_TYPE_NEWMESSAGE;
    public String remoteid;
    public String groupid;
    public String newname;//新的名称
    public String announcement;
    public boolean isHongBaoSend;//是否是红包
    public boolean isVisitorTxt;//群聊显示是否为游客的消息

    public GroupInfoChangeEvent(String remoteid) {
        this.remoteid = remoteid;
    }
}
