/*
 * Holds the kick's int tag and message text, read through getters with no setters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 被踢出房间。tag 0 只提示 msg，1 去购买会员，2 去充值
 */
public class KickOutInfo implements Serializable {
    private int tag;
    private String msg;

    public int getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}
