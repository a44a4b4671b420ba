package com.bratetix.commonbase.event;

/**
 * Share progress: 0 started, 1 cancelled, 2 succeeded, 3 failed.
 */
public class ShareStatusData {
    public int status;
}
