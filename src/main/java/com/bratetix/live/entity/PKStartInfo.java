/*
 * Names both rooms of a starting PK, each by room number and nickname.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class PKStartInfo implements Serializable {
    public String from; // the inviting room's number
    public String to;
    public String from_nickname;
    public String to_nickname;
}
