package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 房间广告位; advResponse is null when the request failed.
 */
public class LiveAdvStatus implements Serializable {

    public String tag;//最近一次请求的房间分类

    public AdvResponse advResponse;
}
