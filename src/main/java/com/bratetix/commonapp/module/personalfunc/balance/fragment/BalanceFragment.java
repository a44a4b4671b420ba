/*
 * Balance charge page. load asks the loader for the balance list, and the reply, delivered by
 * EventBus on the main thread, fills the page through show.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import com.bratetix.commonapp.module.personalfunc.balance.BalanceListData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The amounts of the balance.
 */
public class BalanceFragment extends ChargeListFragment {

    @Override
    protected void load() {
        loader.loadBalanceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceList(BalanceListData data) {
        show(data.list, data.androidalitype, data.androidwxtype);
    }
}
