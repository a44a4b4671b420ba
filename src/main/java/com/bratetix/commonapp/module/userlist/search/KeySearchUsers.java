package com.bratetix.commonapp.module.userlist.search;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * One page of users found by a 关键字搜索 (PagingUtil); list is null when the request failed.
 */
public class KeySearchUsers {
    public ArrayList<User> list;
}
