package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Readable size of the temporary files, e.g. "1.2 MB".
 */
public class TempCacheSizeData {
    public String cacheSize;
}
