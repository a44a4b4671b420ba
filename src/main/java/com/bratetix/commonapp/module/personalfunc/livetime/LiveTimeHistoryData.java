package com.bratetix.commonapp.module.personalfunc.livetime;

/**
 * Live time of the chosen period, in seconds.
 */
public class LiveTimeHistoryData {
    public long time;
}
