package com.bratetix.commonapp.module.user.activity.userbottomtag;

import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;

import java.util.ArrayList;

/**
 * The tabs under a user's page.
 */
public class UserBottomData {
    public ArrayList<UserBottomItem> items;
}
