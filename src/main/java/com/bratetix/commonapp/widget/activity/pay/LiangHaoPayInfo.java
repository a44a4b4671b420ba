/*
 * Extends NormalPayInfo with chooseuserid, the single field this payment adds.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 购买靓号的支付信息
 */
public class LiangHaoPayInfo extends NormalPayInfo {
    public String chooseuserid;
}
