package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 首页金刚图标广告位; advResponse is null when the request failed.
 */
public class JinGangStatus implements Serializable {

    public AdvResponse advResponse;
}
