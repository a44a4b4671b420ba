/*
 * Pairs a userid string with its bak_name string.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

public class FriendBakNameData implements Serializable {
    public String userid;
    public String bak_name;
}
