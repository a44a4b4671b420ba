/*
 * Public fields hold an incoming message, and accessors derive values from them. The group
 * accessors prefer the group-specific field and treat null or empty as missing. In that case
 * getGroupId returns to, getGroupName returns name and getGroupPic returns image. The flag checks
 * compare string fields against literal codes, so a numeric-looking value must match the exact
 * text.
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

/*服务器返回的消息专用*/
public class ChatReceiveJson implements Serializable {
    public static final String SUCCESS_CODE = "200";

    public String option;
    public String api_code;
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
    public String groupplayer;
    public int unread;
    public String sys_text;
    public String msg_id;
    public String ts;
    public String balance;
    public String is_top;
    public String is_todo;
    public String is_ignore;
    public String announcement;
    public long announcement_time;

    public UserInfoXML userinfo;
    public UserInfoXML to_userinfo;

    public FileXML fileinfo;
    public GiftXML giftinfo;
    public HongBaoXML hongbaoinfo;
    public InformXML informinfo;
    public InviteInfoXML inviteinfo;
    public LocationInfoXML locationinfo;
    public ExtraInfoXML extrainfo;

    public boolean isOfflineMsg;//是否是离线消息
    public boolean isRecentMsg;//是否是最近消息
    /**
     * body here is a ChatBody object, not a string.
     */
    public ChatBody body;

    /**
     * Putting the literal first means a null action gives false instead of throwing.
     */
    public boolean isPing() {
        return "ping".equals(action);
    }

    /**
     * For example, groupid "" with to "G7" gives "G7". If both are null, the result is null.
     */
    public String getGroupId() {
        if (StringUtil.isEmptyOrNull(groupid)) {
            return to;
        }
        return groupid;
    }

    public String getGroupName() {
        if (StringUtil.isEmptyOrNull(groupname)) {
            return name;
        }
        return groupname;
    }

    public String getGroupPic() {
        if (StringUtil.isEmptyOrNull(grouppic)) {
            return image;
        }
        return grouppic;
    }

    /**
     * Only the exact string "1" counts, so "true" or "01" give false.
     */
    public boolean isSysSend() {
        return "1".equals(is_sys);
    }

    /**
     * The emptiness test runs before equals, so a null groupplayer returns false. Only the exact
     * value "5" returns true.
     */
    public boolean isVisitor() {
        return (!StringUtil.isEmptyOrNull(groupplayer)) && groupplayer.equals("5");
    }

    /**
     * "1" alone gives false, so a to value without the prefix is not treated as the room.
     */
    public boolean isRoomChat() {
        // Like ChatMessage.isRoomChat, this matches the prefixed "G1" form, ignoring case.
        return ChatMessage.GROUP_PRE.concat(ChatMessage.ROOMCHAT_ID).equalsIgnoreCase(to);
    }
}
