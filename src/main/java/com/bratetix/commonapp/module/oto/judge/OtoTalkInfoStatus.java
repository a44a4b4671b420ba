/*
 * Pairs the call-cost info with the hash code of the asking screen.
 */
package com.bratetix.commonapp.module.oto.judge;

import com.bratetix.commonapp.pojo.oto.OtoTalkInfo;

/**
 * 一对一通话花费，info 为空表示请求失败
 */
public class OtoTalkInfoStatus {
    public int hashCode;
    public OtoTalkInfo info;
}
