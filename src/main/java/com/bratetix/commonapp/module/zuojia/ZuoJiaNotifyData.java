package com.bratetix.commonapp.module.zuojia;

/**
 * Event posted after the horse list was loaded (or failed to load); listeners read ZuoJiaCache.
 */
public class ZuoJiaNotifyData {
}
