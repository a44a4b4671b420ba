/*
 * Game-currency charge page. load asks the loader for its amounts, and the EventBus reply,
 * delivered on the main thread, fills the grid through show with its pay types.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import com.bratetix.commonapp.module.personalfunc.balance.GameChargeListData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The amounts of the game currency.
 */
public class GameBalanceFragment extends ChargeListFragment {

    @Override
    protected void load() {
        loader.loadGameCharge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameList(GameChargeListData data) {
        show(data.list, data.androidalitype, data.androidwxtype);
    }
}
