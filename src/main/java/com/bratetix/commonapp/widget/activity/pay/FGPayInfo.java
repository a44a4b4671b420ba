/*
 * Extends NormalPayInfo with giftid and userid for the fan-group payment.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 加入粉丝团的支付信息
 */
public class FGPayInfo extends NormalPayInfo {
    public String giftid;
    public String userid;
}
