/*
 * Holds the server's reply to starting a show: show id, message, whiteboard flag and room
 * password. Its helpers check for a password, detect a failed start and choose the error text.
 */
package com.bratetix.commonapp.pojo.room;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

import java.io.Serializable;

import lib.util.StringUtil;

public class StartShowResult implements Serializable {
    public String showid;   //直播ID,已经开播
    public String msg; //错误提示 用户已有直播进行
    public String whiteboard;   //是否使用白板功能,1:使用
    public String roompwd;  //房间密码 不存在则不是密码房

    public boolean hasPwd() {
        return !StringUtil.isEmptyOrNull(roompwd);
    }

    /**
     * Only an explicit "0" showid means failure; an empty showid returns false.
     */
    public boolean isStartError() {
        if (StringUtil.isEmptyOrNull(showid)) {
            return false;
        }
        return "0".equals(showid);
    }

    /**
     * Uses the server msg when present, otherwise the app's default start-show error string.
     */
    public String getErrorMsg(Resources resources) {
        if (StringUtil.isEmptyOrNull(msg)) {
            return resources.getString(R.string.room_tip_error_startshow);
        }
        return msg;
    }
}
