/*
 * Serializable event that carries a remote id, two boolean flags and a message type. Each
 * constructor adds one more argument, and unset flags stay false. announcement, groupid and
 * newname have no constructor parameter and must be assigned directly.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

public class NewXmppMessageEvent implements Serializable {

    public static final int MESSAGE_TYPE_NEWMESSAGE = 0;
    public static final int MESSAGE_TYPE_GROUPINFO = 1;

    public String remoteid;
    public boolean isHongBaoSend;
    /**
     * The initializer runs before every constructor. The first two keep MESSAGE_TYPE_NEWMESSAGE,
     * and the last two overwrite it with their argument.
     */
    public int messageType = MESSAGE_TYPE_NEWMESSAGE;
    public boolean isVisitorTxt;

    public String announcement;
    public String groupid;
    public String newname;

    public NewXmppMessageEvent(String remoteid) {
        this.remoteid = remoteid;
    }

    public NewXmppMessageEvent(String remoteid, boolean isHongBaoSend) {
        this.remoteid = remoteid;
        this.isHongBaoSend = isHongBaoSend;
    }

    public NewXmppMessageEvent(String remoteid, boolean isHongBaoSend, int messageType) {
        this.messageType = messageType;
        this.remoteid = remoteid;
        this.isHongBaoSend = isHongBaoSend;
    }

    public NewXmppMessageEvent(String remoteid, boolean isHongBaoSend, int messageType, boolean isVisitorTxt) {
        this.isVisitorTxt = isVisitorTxt;
        this.messageType = messageType;
        this.remoteid = remoteid;
        this.isHongBaoSend = isHongBaoSend;
    }
}
