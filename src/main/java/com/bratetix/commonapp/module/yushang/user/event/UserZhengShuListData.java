package com.bratetix.commonapp.module.yushang.user.event;

import com.bratetix.commonapp.pojo.yushang.YXTZhengShuItem;
import java.util.ArrayList;

/**
 * Posted with a user's certificates page; userid names the user it was asked for, list is null on failure.
 */
public class UserZhengShuListData {
    public String userid;
    public ArrayList<YXTZhengShuItem> list;
}
