package com.bratetix.commonapp.module.dynamic.activity.publish;

/**
 * Posted when a video was uploaded: http_address is the video, cover_http_address its cover.
 */
public class UpLoadVideoApiData {
    public String http_address;
    public String cover_http_address;

    public String getCoverHttpAddress() {
        return cover_http_address;
    }
}
