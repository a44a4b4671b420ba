package com.bratetix.commonapp.module.personalfunc.livetime;

/**
 * Live time of today (time1) and in all (time2), in seconds.
 */
public class LiveTimeData {
    public long time1;
    public long time2;
}
