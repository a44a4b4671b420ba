/*
 * The category comes as both an id and a display name; all four values are strings, readable
 * through getters only.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调：主播改过的房间设置(标题、简介、分类)。
 */
public class RoomSettingInfo implements Serializable {
    private String showtitle;
    private String roomprofile;
    private String cateid;
    private String catename;

    public String getShowtitle() {
        return showtitle;
    }

    public String getRoomprofile() {
        return roomprofile;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }
}
