/*
 * Runs a charge page for one currency as a three-column grid of amounts. initData creates the
 * loader and calls the subclass's load, and the subclass passes its EventBus reply to show. show
 * stores the pay types, refills the shared items list, selects the first amount and redraws.
 * Tapping an amount clears every selected flag and sets the tapped one, so at most one stays
 * selected after a tap. The confirm button starts the pay screen with the chosen price and both
 * pay types.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.balance.BalanceListLoader;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.TabAdapter;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;

/**
 * A page of charge amounts of one currency: the subclass asks its list of the loader and hands
 * it to show; the button sends the chosen amount to the pay screen.
 */
public abstract class ChargeListFragment extends BaseClickActivity {
    private MyRecyclerView recyclerView;
    private BalanceAdapter adapter;
    /**
     * The same list object is given to the adapter; show and the tap handler change it in place,
     * and notifyDataSetChanged then redraws it.
     */
    private final ArrayList<BalanceItem> items = new ArrayList<>();
    private String alipayType;
    private String wxpayType;
    protected BalanceListLoader loader;

    protected abstract void load();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before anything the base
        // creation starts.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no reply reaches the page once its teardown begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_balance_charge);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        findView(R.id.tv_confirm).setOnClickListener(this);
        adapter = new BalanceAdapter(getActivity(), items);
        adapter.setTabAdapter(new TabAdapter() {
            @Override
            public void onItemClick(int position) {
                for (BalanceItem item : items) {
                    item.selected = false;
                }
                // Example: with 3 amounts and a tap on the second, the flags end as false, true,
                // false.
                items.get(position).selected = true;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loader must exist before load runs, because each subclass's load calls it; it is
        // built with the application as context.
        loader = new BalanceListLoader(getActivity().getApplication());
        load();
    }

    /**
     * Shows the amounts of a reply, the first chosen.
     */
    protected void show(ArrayList<BalanceItem> list, String alipayType, String wxpayType) {
        this.alipayType = alipayType;
        this.wxpayType = wxpayType;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // An empty or null reply leaves nothing selected, and confirm then does nothing.
        if (!items.isEmpty()) {
            items.get(0).selected = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here; other clicks return at once.
        if (v.getId() != R.id.tv_confirm) {
            return;
        }
        // Uses the first selected amount, then returns; PAYTYPE 2 is passed as it stands, with the
        // item's balance as the price.
        for (BalanceItem item : items) {
            if (item.selected) {
                ChargePayInfo info = new ChargePayInfo();
                info.alipaytype = alipayType;
                info.wxpaytype = wxpayType;
                info.price = item.balance;
                Intent intent = new Intent();
                intent.putExtra("PAYTYPE", 2);
                intent.putExtra("CHARGEPAYINFO", info);
                ActivityRouter.getActivity("PAYCHOOSEACTIVITY").start(getActivity(), intent);
                return;
            }
        }
    }
}
