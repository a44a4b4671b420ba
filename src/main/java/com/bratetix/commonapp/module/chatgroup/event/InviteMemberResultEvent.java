/*
 * Serializable class that holds an isInviteOk flag and a msg string.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class InviteMemberResultEvent implements Serializable {
    public boolean isInviteOk;
    public String msg;
}
