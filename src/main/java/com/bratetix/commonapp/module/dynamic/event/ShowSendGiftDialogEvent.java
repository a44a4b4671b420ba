/*
 * Serializable event that carries one string, the id of the receiving user.
 */
package com.bratetix.commonapp.module.dynamic.event;

import java.io.Serializable;

public class ShowSendGiftDialogEvent implements Serializable {

    public String toUserId;
}
