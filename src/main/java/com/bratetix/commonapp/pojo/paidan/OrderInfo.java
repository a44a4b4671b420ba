package com.bratetix.commonapp.pojo.paidan;

import android.content.res.Resources;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * A skill order between two users; showerid is the user who serves it. status "2" waits for the
 * server to accept, "3" waits for the buyer to finish it. starttime is in seconds.
 */
public class OrderInfo implements Serializable {
    public String orderid;
    public String status;
    public String showerid;
    public String skill;
    public String skill_icon;
    public String num;
    public String unit;
    public String unit_num;
    public String starttime;

    public boolean isNeedJieDan() {
        return "2".equals(status);
    }

    public boolean isNeedDone() {
        return "3".equals(status);
    }

    public String getFixedStartTime(Resources res) {
        if (StringUtil.isEmptyOrNull(starttime)) {
            return "";
        }
        try {
            return DateUtil.formatDate(Long.parseLong(starttime) * 1000L, "MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return starttime;
        }
    }
}
