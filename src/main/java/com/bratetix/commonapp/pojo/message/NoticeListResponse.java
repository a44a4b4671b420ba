/*
 * Reply listing the like and comment notices on the user's dynamics.
 */
package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class NoticeListResponse extends ResponseResult {
    public ArrayList<NoticeItem> data;
}
