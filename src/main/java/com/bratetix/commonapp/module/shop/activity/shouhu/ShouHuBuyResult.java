package com.bratetix.commonapp.module.shop.activity.shouhu;

/**
 * Posted when a guard (守护) purchase succeeded.
 */
public class ShouHuBuyResult {
}
