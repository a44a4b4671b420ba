package com.bratetix.commonapp.module.dynamic.event;

/**
 * A change to one post: like_num and comment_num are added to its counts, and the flags ("1" or
 * "0") replace its own when not empty.
 */
public class NotifyDynamicData {
    public String dynamicId;
    public int like_num;
    public int comment_num;
    public String islike;
    public String iscollect;
    public String isbuy;
}
