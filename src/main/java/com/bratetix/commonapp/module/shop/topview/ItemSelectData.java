package com.bratetix.commonapp.module.shop.topview;

import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import java.io.Serializable;

/**
 * Posted by ShopTopView when a tab is tapped.
 */
public class ItemSelectData implements Serializable {
    public ShopTopItem item;
    public int position;
}
