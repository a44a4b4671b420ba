package com.bratetix.commonapp.module.zuojia;

/**
 * Event posted when a horse purchase succeeded.
 */
public class ZuoJiaBuyResult {
}
