/*
 * Serializable class that holds two strings: a group id and the invited member.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class GoInviteFriendEvent implements Serializable {
    public String groupid;//群组id
    public String member;//被邀请人
}
