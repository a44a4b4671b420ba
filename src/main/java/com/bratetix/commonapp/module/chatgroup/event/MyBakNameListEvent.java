/*
 * Serializable class that holds an int hashCode field and an ArrayList of FriendBakNameData
 * entries.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakNameData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyBakNameListEvent implements Serializable {
    public int hashCode;
    public ArrayList<FriendBakNameData> data;
}
