package com.bratetix.commonapp.module.shop.topview;

import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted by ShopTopListHelper with the shop's tabs; type is the helper's type, so each screen
 * takes only its own list.
 */
public class ShopTopData implements Serializable {
    public ArrayList<ShopTopItem> items;
    public int type;
}
