package com.bratetix.commonapp.module.userlist.fgusers;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted by FGRepository with the members of a room's fans group; list is null when the request
 * failed.
 */
public class FGUserListData implements Serializable {
    public String roomnumber;
    public ArrayList<User> list;
}
