/*
 * Serializable payload pairing a userid string with a boolean flag.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class LaHeiPersonEvent implements Serializable {
    public String userid;
    public boolean isLaHeiOk;
}
