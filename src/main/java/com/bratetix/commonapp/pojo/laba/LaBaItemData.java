package com.bratetix.commonapp.pojo.laba;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One loudspeaker message: its text, the room it came from and when (ms as a string).
 */
public class LaBaItemData implements Serializable {

    public String content;
    public String roomnumber;
    public String time;
    public User user;
}
