package com.bratetix.commonapp.pojo.user.friend;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One row of a fan, follow or friend list. isGroupMember and isInvite are screen state of the
 * group invite picker, not server data.
 */
public class FanFavItem implements Serializable {

    public String id;
    public String source;
    public User user;

    public boolean isGroupMember;
    public boolean isInvite;

    public User getUser() {
        return user;
    }
}
