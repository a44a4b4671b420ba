/*
 * Carries one reply page of platform users over the event bus, tagged with a hashCode, plus the
 * three list type constants.
 */
package com.bratetix.commonapp.module.personal.fragment;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PlatformUserListData implements Serializable {
    public static final int TYPE_TEACHER = 0;
    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_MY_INVITE = 2;
    public int hashCode;
    public ArrayList<FanFavItem> list;
}
