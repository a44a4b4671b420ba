/*
 * Compares noble tiers by getLevel alone, so tiers on the same level compare equal.
 * Integer.compare is used instead of subtraction, which avoids overflow.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;

import java.util.Comparator;

/**
 * Orders noble tiers by level, lowest first.
 */
class GuiZuItemComparator implements Comparator<GuiZuBuyItem> {
    @Override
    public int compare(GuiZuBuyItem a, GuiZuBuyItem b) {
        return Integer.compare(a.getLevel(), b.getLevel());
    }
}
