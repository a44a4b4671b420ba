package com.bratetix.commonapp.module.shop.fragment.vip.buy;

/**
 * Posted when a membership or guard purchase succeeded.
 */
public class VipBuyResult {
}
