/*
 * Extends NormalPayInfo with payid and videoid for pinning a video.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 视频置顶的支付信息
 */
public class VideoTopPayInfo extends NormalPayInfo {
    public String payid;
    public String videoid;
}
