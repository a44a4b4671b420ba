/*
 * Public fields for a PK invitation; time and theme_str are strings, pk_type an int.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 收到的PK邀请
 */
public class PKApplyInfo implements Serializable {
    public String from;//发起方房间号
    public String from_nickname;
    public String time;
    public String theme_str;//PK主题
    public int pk_type;
}
