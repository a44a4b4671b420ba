/*
 * Holds a system message with the same routing and attachment fields as ChatReceiveJson. body is a
 * plain string, and there is no name fallback, visitor check or unread count. getGroupId and
 * getGroupPic fall back to to and image when the group field is null or empty. isSysSend is true
 * only when is_sys is "1".
 */
package com.bratetix.smack.socket;

import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.io.Serializable;

import lib.util.StringUtil;

/*系统消息*/
public class ChatSysInfoJson implements Serializable {

    public String option;
    public String msg;
    public String is_sys;
    public String action;

    public String from;
    public String userid;
    public String name;
    public String image;
    public String to;
    public String groupid;
    public String groupname;
    public String grouppic;
    public String ts;
    public String balance;
    public String is_top;
    public String is_todo;
    public String is_ignore;
    public String announcement;
    public long announcement_time;
    /**
     * body is a raw string here, whereas the other message types carry a ChatBody object.
     */
    public String body;

    public UserInfoXML userinfo;
    public UserInfoXML to_userinfo;

    public FileXML fileinfo;
    public GiftXML giftinfo;
    public HongBaoXML hongbaoinfo;
    public InformXML informinfo;
    public InviteInfoXML inviteinfo;
    public LocationInfoXML locationinfo;
    public ExtraInfoXML extrainfo;

    /**
     * Putting the literal first gives false for a null action instead of a NullPointerException.
     */
    public boolean isPing() {
        return "ping".equals(action);
    }

    /**
     * For example, an empty groupid with to "G3" returns "G3".
     */
    public String getGroupId() {
        if (StringUtil.isEmptyOrNull(groupid)) {
            return to;
        }
        return groupid;
    }

    public String getGroupPic() {
        if (StringUtil.isEmptyOrNull(grouppic)) {
            return image;
        }
        return grouppic;
    }

    public boolean isSysSend() {
        return "1".equals(is_sys);
    }

    /**
     * This matches "G1" or "g1". A bare "1" or "G01" gives false.
     */
    public boolean isRoomChat() {
        return ChatMessage.GROUP_PRE.concat(ChatMessage.ROOMCHAT_ID).equalsIgnoreCase(to);
    }
}
