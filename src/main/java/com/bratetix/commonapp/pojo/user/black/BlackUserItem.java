/*
 * One blacklist row: its own id and the blocked user.
 */
package com.bratetix.commonapp.pojo.user.black;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

public class BlackUserItem implements Serializable {

    public String id;
    public User user;
}
