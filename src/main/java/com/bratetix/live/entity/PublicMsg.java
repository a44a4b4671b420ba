/*
 * Carries one public chat line: the sender's id, number and nickname plus the content text, all
 * strings exposed through getters and not settable here.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class PublicMsg implements Serializable {
    private String userid;
    private String usernumber;
    private String nickname;
    private String content;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
