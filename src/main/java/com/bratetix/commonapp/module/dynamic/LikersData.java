package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * The users who liked the post dynamicid, and how many they are.
 */
public class LikersData {
    public String dynamicid;
    public String likenum;
    public ArrayList<User> likers;
}
