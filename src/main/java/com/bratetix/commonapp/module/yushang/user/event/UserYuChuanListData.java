package com.bratetix.commonapp.module.yushang.user.event;

import com.bratetix.commonapp.pojo.yushang.YuChuanItem;
import java.util.ArrayList;

/**
 * Posted with a user's boats (渔船) page; userid names the user it was asked for, list is null on failure.
 */
public class UserYuChuanListData {
    public String userid;
    public ArrayList<YuChuanItem> list;
}
