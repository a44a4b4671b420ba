/*
 * Carries the leaving user's id and number as strings, read through getters; nothing here sets
 * them.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 用户离开房间
 */
public class ByeInfo implements Serializable {
    private String userid;
    private String usernumber;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }
}
