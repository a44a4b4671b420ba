/*
 * Serializable contact record from the server, with helpers that read its "1"-coded relationship
 * flags.
 */
package com.bratetix.commonapp.pojo.contacts;

import com.bratetix.commonapp.pojo.user.YingXiang;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class ContactsItem implements Serializable {
    public String userid;
    public String nickname;
    public String gender;
    public String usernumber;
    public String rank_id;
    public String avatar;
    public String is_fav;
    private String is_friend;//1= 好友
    public ArrayList<YingXiang> yinxiang;
    public String mobile;
    public String localname;
    public String summary;
    public String fav_from;

    /**
     * A null or empty flag counts as not a friend; only the exact string "1" counts as a friend.
     */
    public boolean isFriend() {
        if (StringUtil.isEmptyOrNull(is_friend)) {
            return false;
        }
        return is_friend.equals("1");
    }

    public boolean isFollow() {
        // Calling equals on the literal keeps a null is_fav from throwing and makes it count as
        // not followed.
        return "1".equals(is_fav);
    }
}
