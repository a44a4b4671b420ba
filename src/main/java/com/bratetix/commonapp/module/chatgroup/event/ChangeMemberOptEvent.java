/*
 * Serializable class that holds three public strings: player, touserid and groupid.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ChangeMemberOptEvent implements Serializable {
    public String player;
    public String touserid;
    public String groupid;
}
