/*
 * Carries one gift sent in the room: the gift, its count and combo count, sender and receiver, all
 * as strings, plus yes/no checks derived from the gifttype and hide strings. The message fields
 * have getters only, while isflash, flashscale and time also have setters and can be changed after
 * parsing.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间送礼
 */
public class SGGInfo implements Serializable {
    private String giftid;
    private String giftimg;
    private String giftcount;
    private String gifttype;//lux 豪华礼物, shaizi 骰子
    private String attach;//连送数
    private String fromid;
    private String fromname;
    private String toid;
    private String toname;
    private String update_avatar_time;
    private String reward_multiple;//中奖倍数
    private String hide;//"1" 匿名
    /**
     * These three fields are the only ones with setters, so they are the only ones that can differ
     * from the parsed message.
     */
    private boolean isflash;
    private int flashscale;
    private long time;

    public String getGiftid() {
        return giftid;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public String getAttach() {
        return attach;
    }

    public String getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getToid() {
        return toid;
    }

    public String getToname() {
        return toname;
    }

    public String getUpdate_avatar_time() {
        return update_avatar_time;
    }

    public String getReward_multiple() {
        return reward_multiple;
    }

    /**
     * Only the exact string "1" counts as hidden; null, "0" or any other value shows the sender.
     */
    public boolean isHideUser() {
        return "1".equals(hide);
    }

    /**
     * Both type checks compare exactly, so null or any other type makes both false, and one gift
     * can never be both lux and shaizi.
     */
    public boolean isLuxGift() {
        return "lux".equals(gifttype);
    }

    public boolean isShaiZiGift() {
        return "shaizi".equals(gifttype);
    }

    public boolean isflash() {
        return isflash;
    }

    public void setIsflash(boolean isflash) {
        this.isflash = isflash;
    }

    public int getFlashscale() {
        return flashscale;
    }

    public void setFlashscale(int flashscale) {
        this.flashscale = flashscale;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
