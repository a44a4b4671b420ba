/*
 * Diamond charge page. load asks the loader for the diamond amounts, and the EventBus reply,
 * delivered on the main thread, fills the grid through show with its pay types.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import com.bratetix.commonapp.module.personalfunc.balance.DiamondChargeListData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The amounts of the diamonds.
 */
public class DiamondBalanceFragment extends ChargeListFragment {

    @Override
    protected void load() {
        loader.loadDiamondCharge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamondList(DiamondChargeListData data) {
        show(data.list, data.androidalitype, data.androidwxtype);
    }
}
