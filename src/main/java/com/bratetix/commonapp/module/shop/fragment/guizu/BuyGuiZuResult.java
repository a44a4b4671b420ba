package com.bratetix.commonapp.module.shop.fragment.guizu;

/**
 * Posted when a noble purchase succeeded.
 */
public class BuyGuiZuResult {
}
