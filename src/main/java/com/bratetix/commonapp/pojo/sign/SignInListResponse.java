package com.bratetix.commonapp.pojo.sign;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * The days signed in (times in seconds) and the text shown above them.
 */
public class SignInListResponse extends ResponseResult {

    public String message;
    public ArrayList<Long> usersign_time;
}
