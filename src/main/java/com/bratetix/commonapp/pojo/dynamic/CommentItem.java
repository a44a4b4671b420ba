package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One comment of a post: its author, text and time (created_at, seconds).
 */
public class CommentItem implements Serializable {

    public String id;
    public String content;
    public String created_at;
    public User user;
}
