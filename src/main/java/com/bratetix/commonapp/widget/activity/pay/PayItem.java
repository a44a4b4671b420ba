/*
 * One payment option from the server's list; the three constants are compared with paytype to pick
 * its icon, and isH5Pay checks type.
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

public class PayItem implements Serializable {

    public static final String TYPE_ALI = "支付宝";
    public static final String TYPE_WX = "微信";
    public static final String TYPE_UNION = "云闪付";

    public String name; // 支付名
    public String type;
    public String channel;

    public String paytype;

    public boolean isH5Pay() {
        return "h5".equals(type);
    }

}
