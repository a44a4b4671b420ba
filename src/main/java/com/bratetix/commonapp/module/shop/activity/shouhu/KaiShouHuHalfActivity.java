/*
 * Loads the anchor's guard kinds through GuardBuyPresenter, shows them as tappable rows and buys
 * the chosen one. Answers arrive over EventBus on the main thread. A ShouHuBuyListData redraws the
 * nickname, expiry and kind rows, and a ShouHuBuyResult starts a fresh load so the new expiry
 * shows. Buying needs a list to have arrived first, since both the chosen item and the anchor's
 * userid come from it.
 */
package com.bratetix.commonapp.module.shop.activity.shouhu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.StringUtil;

/**
 * The guard purchase (KAISHOUHUACTIVITY) of the anchor whose number ROOMNUMBER names: the guard kinds on sale,
 * one chosen, bought with the balance through GuardBuyPresenter.
 */
public class KaiShouHuHalfActivity extends BaseTitleActivity {
    private String roomNumber;
    private GuardBuyPresenter presenter;
    /**
     * The last data whose list was non-null; its userid is the anchor sent with a purchase.
     */
    private ShouHuBuyListData listData;
    /**
     * Null until the first list arrives, and the open button does nothing while it is null.
     */
    private GuiZuBuyItem selectedItem;
    private TextView nicknameText;
    private TextView expireText;
    private LinearLayout typesLayout;
    private TextView openText;

    @Override
    protected void readIntentExtras(android.content.Intent intent) {
        super.readIntentExtras(intent);
        roomNumber = intent.getStringExtra("ROOMNUMBER");
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kaishouhu_half);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        nicknameText = findViewById(R.id.tv_nickname);
        expireText = findViewById(R.id.tv_expire);
        typesLayout = findViewById(R.id.ll_types);
        openText = findViewById(R.id.tv_open);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
        openText.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new GuardBuyPresenter(getApplication());
        presenter.loadGuardList(roomNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so it is already subscribed before any hook the base
        // class calls during creation.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_open && selectedItem != null) {
            PriceCache priceCache = PriceCache.getCache(App.getApp());
            // When canPay is false, no request is made and the PriceCache tip is shown in a
            // CommonTipDialog instead.
            if (priceCache.canPay()) {
                presenter.buyGuard(this, listData.userid, selectedItem.id, null);
            } else {
                CommonTipDialog tipDialog = new CommonTipDialog(this);
                tipDialog.setMessage(priceCache.getPayTip());
                tipDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardList(ShouHuBuyListData data) {
        // A failed load keeps whatever was shown before, including the current selection.
        if (data.list == null) {
            return;
        }
        listData = data;
        nicknameText.setText(data.nickname);
        // An empty or null expire blanks the line; otherwise guard_expire_format fills it with the
        // expire text.
        expireText.setText(StringUtil.isEmptyOrNull(data.expire) ? "" : getString(R.string.guard_expire_format, data.expire));
        // Rows are rebuilt from scratch for each list, one TextView per kind formatted from its
        // name, price and price unit.
        typesLayout.removeAllViews();
        for (final GuiZuBuyItem item : data.list) {
            TextView type = new TextView(this);
            type.setText(getString(R.string.guard_type_format, item.name, item.price, item.getPriceUnit()));
            type.setOnClickListener(v -> selectItem(item, v));
            typesLayout.addView(type);
        }
        // Only the first list picks a default, its first kind. After a reload, an earlier choice
        // stays in selectedItem.
        if (selectedItem == null && !data.list.isEmpty()) {
            selectItem(data.list.get(0), typesLayout.getChildAt(0));
        }
    }

    private void selectItem(GuiZuBuyItem item, View view) {
        selectedItem = item;
        // Selection goes by view identity: only the child that is the given view ends up selected,
        // and every other row is cleared.
        for (int i = 0; i < typesLayout.getChildCount(); i++) {
            typesLayout.getChildAt(i).setSelected(typesLayout.getChildAt(i) == view);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardBought(ShouHuBuyResult result) {
        presenter.loadGuardList(roomNumber);
    }
}
