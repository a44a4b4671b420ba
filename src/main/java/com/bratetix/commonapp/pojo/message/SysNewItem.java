/*
 * A system notice that can format its seconds timestamp for display.
 */
package com.bratetix.commonapp.pojo.message;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * A system notice; addtime is in seconds.
 */
public class SysNewItem implements Serializable {
    public String id;
    public String title;
    public String content;
    public String url;
    public String addtime;

    public String getStrdate() {
        if (StringUtil.isEmptyOrNull(addtime)) {
            return "";
        }
        try {
            // Seconds are multiplied by 1000 to get milliseconds, so "60" becomes 60000 before
            // formatting.
            return DateUtil.formatDate(Long.parseLong(addtime) * 1000L, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            // A non-numeric addtime is shown as it came instead of failing.
            return addtime;
        }
    }
}
