package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Unread notice count; num arrives as a string.
 */
public class NoticeNumResponse extends ResponseResult {
    public String num;
}
