package com.bratetix.commonapp.module.versioncheck;

import java.util.Locale;

/**
 * Size of the update apk in bytes, and whether it is already complete on disk.
 */
public class ApkSizeData {
    public boolean isexist;
    public int size;

    public float getSizeMBFloat() {
        return size / 1024f / 1024f;
    }

    public String getSizeMB() {
        return String.format(Locale.CHINA, "%.1fMB", getSizeMBFloat());
    }
}
