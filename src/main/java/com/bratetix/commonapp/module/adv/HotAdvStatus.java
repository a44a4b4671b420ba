package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 热门页广告位; advResponse is null when the request failed.
 */
public class HotAdvStatus implements Serializable {

    public int hashCode;//请求方的hash，区分共用此状态的各个广告位

    public AdvResponse advResponse;
}
