package com.bratetix.commonapp.module.message.activity.group.entity;

import java.io.Serializable;

/**
 * A row of a user (or group) picker; canchange false locks the row.
 */
public class SelectUser implements Serializable {
    public String userid;
    public String usernumber;
    public String nickname;
    public String avatar;
    public boolean selected;
    public boolean canchange;
    public boolean isgroup;
}
