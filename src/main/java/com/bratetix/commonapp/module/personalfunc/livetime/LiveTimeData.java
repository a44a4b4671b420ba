package com.bratetix.commonapp.module.personalfunc.livetime;

/**
 * Live time of today (time1) and in all (time2), in seconds.
 */
public class LiveTimeData {
    public String time1;
    public String time2;
}
