/*
 * Carries a message's list position and whether it is a visitor message.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

public class ScreenShotRegistEvent implements Serializable {
    public boolean isVisitorMsg;
    public int itemPosition;
}
