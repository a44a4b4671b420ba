package com.bratetix.commonapp.module.dynamic.activity.publish;

/**
 * Posted when a video was stored under tempname.
 */
public class UpLoadVideoOssData {
    public String tempname;
}
