package com.bratetix.commonapp.module.shop.fragment.guizu.topview;

import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;

import java.io.Serializable;

/**
 * Posted by GuiZuTopView when a tier is tapped; type is the one the strip was given, so each page
 * takes only its own strip's taps.
 */
public class ItemSelectData implements Serializable {
    public GuiZuBuyItem item;
    public int position;
    public int type;
}
