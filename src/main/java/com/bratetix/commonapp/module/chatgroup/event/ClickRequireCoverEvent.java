/*
 * Serializable class that holds an isDelete flag, an int position and a RequireStrItem.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.RequireStrItem;

import java.io.Serializable;

public class ClickRequireCoverEvent implements Serializable {
    public boolean isDelete;
    public int position;
    public RequireStrItem item;
}
