package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 麦位状态。每个麦位的状态串："0" 开麦，"1" 闭麦，"2" 锁麦
 */
public class MicStatusInfo implements Serializable {
    /** Each seat's user, null for an empty seat, and each seat's state. */
    public ArrayList<User> users;
    public ArrayList<String> states;

    public static boolean isLock(String status) {
        return "2".equals(status);
    }

    public static boolean isMute(String status) {
        return "1".equals(status);
    }

    /**
     * 新状态为空或与原状态相同时不替换
     */
    public static boolean shouldIgnore(String old, String status) {
        return status == null || status.equals(old);
    }

    public static class User implements Serializable {
        public String userid;
        public String usernumber;
        public String nickname;
    }
}
