package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 视频顶部推荐广告位; advResponse is null when the request failed.
 */
public class VideoTopAdvStatus implements Serializable {

    public AdvResponse advResponse;
}
