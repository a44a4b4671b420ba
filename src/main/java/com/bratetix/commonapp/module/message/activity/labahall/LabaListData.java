package com.bratetix.commonapp.module.message.activity.labahall;

import com.bratetix.commonapp.pojo.laba.LaBaItemData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The latest horn (laba) messages, newest first.
 */
public class LabaListData implements Serializable {
    public ArrayList<LaBaItemData> list;
}
