package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One user who liked a post.
 */
public class LikeItem implements Serializable {

    public String id;
    public User user;
}
