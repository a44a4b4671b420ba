/*
 * Pairs an int online count with a list of users; total is a separate value, not derived from the
 * list's size.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class ULTInfo implements Serializable {
    private int total;//在线人数
    private ArrayList<WelcomInfo.UserInfo> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<WelcomInfo.UserInfo> getList() {
        return list;
    }
}
