package com.bratetix.commonapp.util;

/**
 * The order a payment is under way for; null when none is.
 */
public class PayOrderHolder {
    public static Object current;
}
