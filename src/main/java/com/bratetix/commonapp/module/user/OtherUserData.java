package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.User;

/**
 * The detail of another user, asked by userid or by usernumber (the other one is null); user is
 * null when loading failed.
 */
public class OtherUserData {
    public int hashCode;
    public String userid;
    public String usernumber;
    public User user;
}
