package com.bratetix.commonapp.widget.activity.pay;

/**
 * 购买VIP的支付信息
 */
public class VipPayInfo extends NormalPayInfo {
}
