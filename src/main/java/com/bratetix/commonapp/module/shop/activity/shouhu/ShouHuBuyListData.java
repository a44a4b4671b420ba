package com.bratetix.commonapp.module.shop.activity.shouhu;

import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;

import java.util.ArrayList;

/**
 * The guard kinds on sale for one anchor (userid, nickname) and when the user's guard of that anchor ends
 * (expire, empty when none); posted when v6/vip/guard answers, with a null list when it fails.
 */
public class ShouHuBuyListData {
    public String userid;
    public String nickname;
    public String expire;
    public ArrayList<GuiZuBuyItem> list;
}
