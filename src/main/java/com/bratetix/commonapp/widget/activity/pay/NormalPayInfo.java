/*
 * Serializable set of pay options for the general purchase flow (PAYTYPE 7), read from
 * "NORMALPAYINFO". Unlike the top-up info, it checks all three channels, and each is enabled when
 * its type is "h5" or "sdk".
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

public class NormalPayInfo implements Serializable {
    public String alipaytype;
    public String wxpaytype;
    public String hwpaytype;
    public String price;
    public String paytype;
    public String daoju_num;//道具数量

    /**
     * Safe with null because the literal is the receiver. Equals is case-sensitive, so "SDK" gives
     * false.
     */
    public boolean needAliPay() {
        if ("h5".equals(alipaytype)) {
            return true;
        }
        if ("sdk".equals(alipaytype)) {
            return true;
        }
        return false;
    }

    public boolean needHwPay() {
        if ("h5".equals(hwpaytype)) {
            return true;
        }
        if ("sdk".equals(hwpaytype)) {
            return true;
        }
        return false;
    }

    public boolean needWxPay() {
        if ("h5".equals(wxpaytype)) {
            return true;
        }
        if ("sdk".equals(wxpaytype)) {
            return true;
        }
        return false;
    }
}
