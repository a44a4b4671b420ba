package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Readable size of all caches together, e.g. "1.2 MB".
 */
public class AllCacheSizeData {
    public String cacheSize;
}
