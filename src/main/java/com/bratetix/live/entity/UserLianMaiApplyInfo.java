/*
 * Public string fields set directly; update_avatar_time is a string like the others.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 用户连麦申请
 */
public class UserLianMaiApplyInfo implements Serializable {
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
}
