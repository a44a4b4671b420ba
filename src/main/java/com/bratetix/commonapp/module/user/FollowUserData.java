package com.bratetix.commonapp.module.user;

/**
 * Posted when the user followed ("1") or unfollowed ("0") userid.
 */
public class FollowUserData {
    public String userid;
    public String isfollow;

    public boolean checkUserid(String userid) {
        return this.userid != null && this.userid.equals(userid);
    }
}
