/*
 * Bundles a user's arrival: the user's id, number and nickname, a TopInfo rank, a Car, and the
 * public source string. userinfo, topinfo and car have getters only, while source is a public
 * field.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 用户进入房间
 */
public class WelcomInfo implements Serializable {
    public String source;//来源
    private UserInfo userinfo;
    private TopInfo topinfo;
    private Car car;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public TopInfo getTopinfo() {
        return topinfo;
    }

    public Car getCar() {
        return car;
    }

    /**
     * Also the list element type of ULTInfo, so a change here reaches both messages.
     */
    public static class UserInfo implements Serializable {
        private String userid;
        private String usernumber;
        private String nickname;

        public String getUserid() {
            return userid;
        }

        public String getUsernumber() {
            return usernumber;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * 坐驾，没有坐驾时 giftname 为空
     */
    public static class Car implements Serializable {
        private String giftname;

        public String getGiftname() {
            return giftname;
        }
    }
}
