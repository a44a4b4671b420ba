package com.bratetix.commonapp.module.userlist.black;

import com.bratetix.commonapp.pojo.user.black.BlackUserItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the user's block list, tagged with the hashCode of the screen that asked.
 */
public class BlackListData implements Serializable {
    public int hashCode;
    public ArrayList<BlackUserItem> list;
}
