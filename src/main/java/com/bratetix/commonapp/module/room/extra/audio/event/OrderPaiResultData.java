/*
 * Plain data holder; both flags stay false until set.
 */
package com.bratetix.commonapp.module.room.extra.audio.event;

/**
 * 派单结果。recreate 表示需要重新派单
 */
public class OrderPaiResultData {
    public boolean success;
    public boolean recreate;
}
