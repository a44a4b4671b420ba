/*
 * Response carrying a list of users, a separate lianmai_user and an apply_num count string.
 */
package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class UserListResponse extends ResponseResult {

    public ArrayList<User> data;
    public User lianmai_user;
    public String apply_num;
}
