package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Readable size of the picture cache, e.g. "1.2 MB".
 */
public class PicCacheSizeData {
    public String cacheSize;
}
