package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Readable size of the luxury gift (room) files, e.g. "1.2 MB".
 */
public class LuxCacheSizeData {
    public String cacheSize;
}
