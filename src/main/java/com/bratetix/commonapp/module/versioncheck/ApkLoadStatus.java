package com.bratetix.commonapp.module.versioncheck;

/**
 * Download progress of the update apk, 0 to 100.
 */
public class ApkLoadStatus {
    public int progress;
}
