/*
 * Event carrying a status int; the no-arg constructor leaves status at 0.
 */
package com.bratetix.commonapp.widget.activity.share;

/**
 * 抢红包的分享结果：分享面板分享后发出(status 0)，服务器确认后再发出(status 1)
 */
public class RedPackShareResult {
    public int status;

    public RedPackShareResult() {
    }

    public RedPackShareResult(int status) {
        this.status = status;
    }
}
