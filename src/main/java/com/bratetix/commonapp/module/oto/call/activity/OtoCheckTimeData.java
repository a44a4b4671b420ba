/*
 * Pairs a time-left reply with the requesting screen's hash, which the call screen compares
 * against its own.
 */
package com.bratetix.commonapp.module.oto.call.activity;

import com.bratetix.commonapp.pojo.oto.OtoCheckTimeResponse;

/**
 * 一对一剩余时长，hashCode 为发起请求的页面
 */
public class OtoCheckTimeData {
    public int hashCode;
    public OtoCheckTimeResponse data;
}
