/*
 * Fields are plain strings filled from the parsed message; money stays a string, so callers parse
 * it before any arithmetic or compare it with "0".
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class HBQInfo implements Serializable {
    private String id;//红包id
    private String userid;//抢红包的人
    private String nickname;
    private String money;//抢到的金额，0 为没抢到

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }
}
