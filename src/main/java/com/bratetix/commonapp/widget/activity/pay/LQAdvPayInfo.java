/*
 * Extends NormalPayInfo with lqadvid and zhuboid for the ad slot purchase.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 购买广告位的支付信息
 */
public class LQAdvPayInfo extends NormalPayInfo {
    public String lqadvid;
    public String zhuboid;
}
