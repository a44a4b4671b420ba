/*
 * Serializable class that holds a groupid string and a member string naming the user.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class KickGroupMemberEvent implements Serializable {
    public String groupid;
    public String member;//userid
}
