package com.bratetix.commonapp.module.message.activity.group.entity;

import java.io.Serializable;

/**
 * The user left (or closed) the group groupid.
 */
public class GroupExitData implements Serializable {
    public String groupid;
}
