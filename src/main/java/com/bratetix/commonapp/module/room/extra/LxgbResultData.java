/*
 * Event data with one flag telling whether Lxgb is on.
 */
package com.bratetix.commonapp.module.room.extra;

public class LxgbResultData {
    public boolean isLxgbOn;
}
