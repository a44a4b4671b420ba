package com.bratetix.commonapp.module.personalfunc.livetime;

/**
 * Live time of today and in all, in seconds.
 */
public class LiveTimeData {
    public long todaySeconds;
    public long totalSeconds;
}
