package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

/**
 * Event carrying the ad reply of the 登录页广告位; advResponse is null when the request failed.
 */
public class LoginAdvStatus implements Serializable {

    public AdvResponse advResponse;
}
