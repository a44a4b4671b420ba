package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class LianMaiRequestInfo implements Serializable {
    public String userid;
    public String usernumber;
    public String nickname;
    /** "1" the anchor accepted the request, "0" refused it. */
    public String status;
}
