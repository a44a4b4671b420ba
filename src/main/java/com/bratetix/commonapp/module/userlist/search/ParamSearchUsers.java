package com.bratetix.commonapp.module.userlist.search;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * One page of users found by a 条件搜索 (PagingUtil); list is null when the request failed.
 */
public class ParamSearchUsers {
    public ArrayList<User> list;
}
