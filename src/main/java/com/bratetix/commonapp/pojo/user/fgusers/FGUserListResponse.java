/*
 * Reply listing fans group members as plain User objects, without any wrapper rows.
 */
package com.bratetix.commonapp.pojo.user.fgusers;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * Members of a fans group.
 */
public class FGUserListResponse extends ResponseResult {

    public ArrayList<User> data;
}
