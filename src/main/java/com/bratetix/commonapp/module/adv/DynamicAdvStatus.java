package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 动态广告位; advResponse is null when the request failed.
 */
public class DynamicAdvStatus implements Serializable {

    public AdvResponse advResponse;
}
