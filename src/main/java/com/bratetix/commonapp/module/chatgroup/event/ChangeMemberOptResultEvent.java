/*
 * Serializable class that holds an int hashCode field plus two strings, msg and player.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ChangeMemberOptResultEvent implements Serializable {
    public int hashCode;
    public String msg;
    public String player;
}
