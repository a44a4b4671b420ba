/*
 * Serializable set of pay options for the top-up flow (PAYTYPE 2), which PayChooseActivity reads
 * from the "CHARGEPAYINFO" extra. The need methods decide which pay rows are shown.
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

public class ChargePayInfo implements Serializable {
    public String alipaytype;
    public String wxpaytype;
    public String hwpaytype;
    public String price;
    public String paytype;


    /**
     * True only for "h5" or "sdk". Null or any other value gives false, because the literal is the
     * receiver of equals.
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


    public boolean needWxPay() {
        if ("h5".equals(wxpaytype)) {
            return true;
        }
        if ("sdk".equals(wxpaytype)) {
            return true;
        }
        return false;
    }

    /**
     * Always false, so the Huawei row is hidden for top-ups.
     */
    public boolean needHwPay() {
        return false;
    }
}
