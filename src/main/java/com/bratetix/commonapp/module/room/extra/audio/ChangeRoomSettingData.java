/*
 * Carries the edited room settings that RoomSettingActivity posts on EventBus. roomtype is filled
 * only when roomtypechanged is true, and pwdstatus is set through the three helper methods.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import java.io.Serializable;

public class ChangeRoomSettingData implements Serializable {

    public String roomprofile;
    public String showtitle;
    public String fileshare;
    public String roomtype;
    public String cateid;
    public String pwdstatus;//0 保留原密码1 设置新密码 ,-1 取消密码
    public boolean roomtypechanged = false;

    public void keepPwd() {
        this.pwdstatus = "0";
    }

    public void setPwd() {
        this.pwdstatus = "1";
    }

    public void clearPwd() {
        this.pwdstatus = "-1";
    }
}
