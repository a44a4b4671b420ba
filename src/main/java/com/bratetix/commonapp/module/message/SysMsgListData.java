package com.bratetix.commonapp.module.message;

import com.bratetix.commonapp.pojo.message.SysNewItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of system notices; isOnlyLast marks the one-item query for the newest notice.
 */
public class SysMsgListData implements Serializable {
    public boolean isOk;
    public boolean isOnlyLast;
    public ArrayList<SysNewItem> list;
}
