/*
 * Outgoing message that serialises itself to JSON with Gson in toString. Callers pick a target
 * with setToUserId, setToGroupId or setToRoom, each of which writes action and to together. The
 * int constructor marks the hongbao direction by setting one flag to "1" and nulling the other.
 * toString may fill from before serialising, so calling it changes the object.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.io.Serializable;

import lib.util.StringUtil;

/*发送消息专用*/
public class ChatMessage implements Serializable {
    public static final String ROOMCHAT_ID = "1";
    public static final String GROUP_PRE = "G";
    public static final int GROUP_PAGE_NUM = 10;//群聊每页数据条数

    public static final int HONGBAO_SEND = 0;//发送
    public static final int HONGBAO_TAKE = 1;//领取

    public String from;//我自己的ID

    public String to;//消息接收的用户ID，或者群聊天的群ID加上G
    public String action;
    public String words;
    public String num;
    public String sid;

    public ChatBody body;

    public FileXML fileinfo;
    public GiftXML giftinfo;
    public InformXML informinfo;
    public InviteInfoXML inviteinfo;
    public LocationInfoXML locationinfo;
    public UserInfoXML userinfo;

    public String money;
    public String isWelcome;

    public String sendhongbao;
    public String gethongbao;

    public int mode;


    public ChatMessage(int mode) {
        this.mode = mode;
        // Gson skips null fields by default, so only the chosen flag reaches the JSON. A mode
        // other than 0 or 1 leaves both flags absent.
        if (mode == HONGBAO_SEND) {
            sendhongbao = "1";//发送
            gethongbao = null;
        } else if (mode == HONGBAO_TAKE) {
            gethongbao = "1";//领取
            sendhongbao = null;
        }
    }

    public void setToUserId(String userid) {
        action = "chat";
        to = userid;
    }

    public void setToGroupId(String gid) {
        action = "groupchat";
        to = genGroupId(gid);
    }

    /**
     * The G prefix is added only when it is missing: "12" becomes "G12" and "G12" stays as it is.
     * A null gid throws NullPointerException.
     */
    public static String genGroupId(String gid) {
        if (gid.startsWith(GROUP_PRE)) {
            return gid;
        }
        return GROUP_PRE + gid;
    }

    /**
     * replace removes every G, not only the first. "G12" gives "12" and "G1G2" gives "12", while
     * lowercase "g12" comes back unchanged.
     */
    public static String deGroupId(String gid) {
        if (gid.startsWith(GROUP_PRE)) {
            return gid.replace(GROUP_PRE, "");
        }
        return gid;
    }

    /**
     * mode stays 0 here, but both hongbao flags stay null, unlike new ChatMessage(HONGBAO_SEND).
     */
    public ChatMessage() {

    }

    public boolean isRoomChat() {
        // Matches "G1" ignoring case, the room id written by setToRoom; a bare "1" is user 1.
        return (GROUP_PRE + ROOMCHAT_ID).equalsIgnoreCase(to);
    }

    public void setToRoom() {
        action = "groupchat";
        to = GROUP_PRE + ROOMCHAT_ID;
    }

    @Override
    public String toString() {

        if (StringUtil.isEmptyOrNull(from)) {
            from = UserCache.getInstance().getCache().userid;
        }
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
