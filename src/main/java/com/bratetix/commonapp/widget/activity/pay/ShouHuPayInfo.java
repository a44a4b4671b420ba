/*
 * Extends NormalPayInfo with shouhuid, shouhutype and zhuboid for this payment.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 开通守护的支付信息
 */
public class ShouHuPayInfo extends NormalPayInfo {
    public String shouhuid;
    public String shouhutype;
    public String zhuboid;
}
