package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * The guards of the room roomnumber; isGuard when the user is one of them.
 */
public class GuardListData {
    public String roomnumber;
    public boolean isGuard;
    public ArrayList<User> list;
}
