/*
 * K-coin charge page. load asks the loader for its amounts, and the EventBus reply, delivered on
 * the main thread, fills the grid through show with its pay types.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import com.bratetix.commonapp.module.personalfunc.balance.KBalanceListData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The amounts of the K coins.
 */
public class KbBalanceFragment extends ChargeListFragment {

    @Override
    protected void load() {
        loader.loadKBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKbList(KBalanceListData data) {
        show(data.list, data.androidalitype, data.androidwxtype);
    }
}
