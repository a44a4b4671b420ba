/*
 * Serializable class that holds a single public boolean flag, isOnBack.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class AppBackForeEvent implements Serializable {
    public boolean isOnBack;

}
