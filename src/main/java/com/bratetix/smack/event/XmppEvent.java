package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * What a chat notification opens. type: 0 a live room (roomnumber), 1 the app, 2 a chat with a
 * user (userid, username).
 */
public class XmppEvent implements Serializable {
    public int type;
    public String userid;
    public String username;
    public String roomnumber;
}
