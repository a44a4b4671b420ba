package com.bratetix.commonapp.pojo.message;

import java.io.Serializable;

/**
 * Detail of a chat group; userid is its owner.
 */
public class GroupInfo implements Serializable {
    public String id;
    public String userid;
    public String name;
    public String avatar;
    public String announcement;
}
