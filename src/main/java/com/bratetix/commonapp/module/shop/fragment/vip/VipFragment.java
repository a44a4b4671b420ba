package com.bratetix.commonapp.module.shop.fragment.vip;

import com.bratetix.commonapp.module.shop.fragment.vipnew.VipNewFragment;

/**
 * The shop's VIP page under its older name (page type "vip" and the balance screen's VIP tab): the
 * same page as VipNewFragment.
 */
public class VipFragment extends VipNewFragment {

    public VipFragment() {
    }

    public VipFragment(int topPadding) {
        super(topPadding);
    }
}
