/*
 * Smack extension element naming the sender of a message: user id, nickname, avatar, message time
 * and room number. Setters fill the fields, and toXML writes the five values in that order as
 * children of userinfo.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 发送者信息：用户id、昵称、头像、消息时间、房间号
 */
public class UserInfoXML implements ExtensionElement, Serializable {
    private String userid;
    private String name;//昵称
    private String avatar;//头像
    /**
     * Kept as a string, so the value is written exactly as it was set.
     */
    private String time;//消息时间
    private String roomnumber;//房间号

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    @Override
    public String getElementName() {
        return "userinfo";
    }

    @Override
    public String getNamespace() {
        // Element name and namespace form the pair Smack matches to find this extension on a
        // received stanza.
        return "userinfoxml";
    }

    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<userid>");
        sb.append(getUserid());
        sb.append("</userid>");

        sb.append("<name>");
        // The nickname alone is escaped, so "<Tom>" becomes "&lt;Tom&gt;"; the other four values
        // are appended raw, and a null one shows as "null".
        sb.append(StringUtils.escapeForXML(getName()));
        sb.append("</name>");

        sb.append("<avatar>");
        sb.append(getAvatar());
        sb.append("</avatar>");

        sb.append("<time>");
        sb.append(getTime());
        sb.append("</time>");

        sb.append("<roomnumber>");
        sb.append(getRoomnumber());
        sb.append("</roomnumber>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
