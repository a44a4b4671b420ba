/*
 * Event with a single result flag that is true from construction.
 */
package com.bratetix.commonapp.widget.activity.share;

/**
 * 签到分享已完成
 */
public class SignShareResult {
    public boolean result = true;//分享已成功
}
