package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One room manager; guard is the user.
 */
public class Admin implements Serializable {

    public String id;
    public User guard;
}
