/*
 * Buys a Vip package, passed in the "VIP" extra, either for the logged-in user or for another user
 * number typed into the field. The screen shows the package name, duration and price, and by
 * default fills the number and nickname from UserCache. The "other" row clears the field for
 * typing. OtherNumberWatcher then sets otherstatus, which makes the confirm row either restore the
 * user's own account (0) or look up the typed number (1). The lookup answer comes back as an
 * OtherUserData event on the main thread and fills the nickname. Submitting needs both a nickname
 * and a number; a ZuoJiaBuyResult event closes the screen. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.shop.fragment.vip.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.shop.fragment.vip.VipOrderHelper;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.zuojia.ZuoJiaBuyResult;
import com.bratetix.commonapp.pojo.shop.vip.Vip;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;

import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyVipActivity extends BaseTitleActivity implements BaseActivity2 {

    private TextView vipTv;
    private LinearLayout otherLL;
    /**
     * Package-private so OtherNumberWatcher can change its text.
     */
    TextView otherTv;
    private LinearLayout otherOkLL;
    private TextView timeTv;
    private TextView priceTv;
    private TextView expTv;
    EditText userNumberEt;
    private TextView nickTv;
    private VipOrderHelper orderHelper;
    private Vip vip;
    private TextView submitTv;
    private UserActionManager zuoJiaBuyer;
    private ImageView backIv;
    private TextView balanceNameTv;
    /**
     * Is 0 while the number field is empty and 1 once it has text; OtherNumberWatcher writes it
     * after every edit.
     */
    int otherstatus = 0;

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // May be null, and then showVipInfo closes the screen.
        vip = (Vip) intent.getSerializableExtra("VIP");
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.iv_back);
        vipTv = (TextView) findViewById(R.id.tv_vip);
        otherLL = (LinearLayout) findViewById(R.id.otherLL);
        otherOkLL = (LinearLayout) findViewById(R.id.otherokLL);
        otherTv = (TextView) findViewById(R.id.tv_other);
        timeTv = (TextView) findViewById(R.id.tv_time);
        priceTv = (TextView) findViewById(R.id.tv_price);
        expTv = (TextView) findViewById(R.id.tv_exp);
        userNumberEt = findViewById(R.id.et_usernumber);
        nickTv = findViewById(R.id.tv_nick);
        submitTv = findViewById(R.id.tv_submit);
        balanceNameTv = findViewById(R.id.tv_balancename);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        balanceNameTv.setText(txtCache.balance_name);
        txtCache = TxtCache.getCache(getApplication());
        // The hint's format slot is filled with the app's configured label for user numbers.
        String hint = getResources().getString(R.string.shop_buyzuojia_numberhint);
        String shopbuyzuojiaNumberhint = String.format(hint, txtCache.usernumber_name);
        userNumberEt.setHint(shopbuyzuojiaNumberhint);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buyvip);
    }

    @Override
    protected void onSetListeners(Bundle savedInstanceState) {
        super.onSetListeners(savedInstanceState);
        backIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        otherOkLL.setOnClickListener(this);
        otherLL.setOnClickListener(this);
        // The watcher also fires on setText calls made from code, such as those in showVipInfo and
        // onClick, so otherstatus follows those too.
        userNumberEt.addTextChangedListener(new OtherNumberWatcher(this));
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        showVipInfo();
    }

    /**
     * Builds the duration text from the count and the unit. Example: aging "3" with the month unit
     * gives "3" + ge + month, and an empty aging gives "1" plus the unit. A unit that matches none
     * of the three strings leaves the time empty. vip.aging_unit must be non-null here.
     */
    private void showVipInfo() {
        if (vip == null) {
            finish();
            return;
        }
        vipTv.setText(vip.name);
        UserCache userCache = UserCache.getInstance().getCache();
        // If the watcher is already attached, a non-empty cached number moves otherstatus to 1.
        userNumberEt.setText(userCache.usernumber);
        nickTv.setText(userCache.nickname);
        String timeStr = "";
        String aging = vip.aging;
        String agingUnit = vip.aging_unit;
        String ian = getResources().getString(R.string.shop_unit_tian);
        String yue = getResources().getString(R.string.shop_unit_yue);
        String nian = getResources().getString(R.string.shop_unit_nian);
        String ge = getResources().getString(R.string.shop_unit_ge);
        if (agingUnit.equals(ian)) {
            if (StringUtil.isEmptyOrNull(aging)) {
                timeStr = "1" + ian;
            } else {
                timeStr = aging + agingUnit;
            }
        } else if (agingUnit.equals(yue)) {
            if (StringUtil.isEmptyOrNull(aging)) {
                timeStr = "1" + ge + yue;
            } else {
                timeStr = aging + ge + agingUnit;
            }
        } else if (agingUnit.equals(nian)) {
            if (StringUtil.isEmptyOrNull(aging)) {
                timeStr = "1" + nian;
            } else {
                timeStr = aging + agingUnit;
            }
        }
        timeTv.setText(timeStr);
        priceTv.setText(vip.price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
            // Clearing the field fires the watcher, so otherstatus drops to 0 and the confirm row
            // acts as a cancel until a number is typed.
            case R.id.otherLL:
                otherLL.setVisibility(View.GONE);
                otherOkLL.setVisibility(View.VISIBLE);
                userNumberEt.setEnabled(true);
                userNumberEt.setText("");
                nickTv.setText("");
                break;
            case R.id.otherokLL:
                // With the field empty, the confirm row goes back to the user's own account and
                // locks the field; the restored number fires the watcher again.
                if (otherstatus == 0) {
                    otherLL.setVisibility(View.VISIBLE);
                    otherOkLL.setVisibility(View.GONE);
                    userNumberEt.setEnabled(false);
                    UserCache userCache = UserCache.getInstance().getCache();
                    userNumberEt.setText(userCache.usernumber);
                    nickTv.setText(userCache.nickname);
                } else if (otherstatus == 1) {
                    buyByNumber();
                }
                break;
        }
    }

    private void submitOrder() {
        String nick = nickTv.getText().toString();
        // An empty nickname means no account has been confirmed yet, so the method returns without
        // a message. Because "other" clears nickTv, buying for another number needs a successful
        // lookup first.
        if (StringUtil.isEmptyOrNull(nick)) {
            return;
        }
        String usernumber = userNumberEt.getText().toString();
        // An empty number raises a toast and no order is placed.
        if (StringUtil.isEmptyOrNull(usernumber)) {
            TxtCache txtCache = TxtCache.getCache(getApplication());
            String hint = getResources().getString(R.string.shop_buy_nonumber_tip);
            String shopbuyzuojiaNumberhint = String.format(hint, txtCache.usernumber_name);
            showToastShort(shopbuyzuojiaNumberhint);
            return;
        }
        // Made once and kept for later submits.
        if (orderHelper == null) {
            orderHelper = new VipOrderHelper(getApplication());
        }
        orderHelper.buyVip(BuyVipActivity.this, usernumber, vip.id);
    }

    private void buyByNumber() {
        if (zuoJiaBuyer == null) {
            zuoJiaBuyer = new UserActionManager(getApplication());
        }
        // Unlike submitOrder, an empty number shows a toast but the lookup still runs.
        String zhubonumber = userNumberEt.getText().toString();
        if (StringUtil.isEmptyOrNull(zhubonumber)) {
            TxtCache txtCache = TxtCache.getCache(getApplication());
            String hint = getResources().getString(R.string.shop_buy_nonumber_tip);
            String shopbuyzuojiaNumberhint = String.format(hint, txtCache.usernumber_name);
            showToastShort(shopbuyzuojiaNumberhint);
        }
        // The answer comes back as an OtherUserData event, handled in onUserInfoResult.
        zuoJiaBuyer.loadUserDetail(zhubonumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered for the activity's whole lifetime and unregistered in onDestroy, so both
        // subscribers below get events only while the screen exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData event) {
        // An answer for a number other than the one now in the field is treated as "no user". That
        // shows a toast instead of a wrong nickname. It also clears user on the shared event
        // object, so subscribers that handle the event later see null too.
        if (!userNumberEt.getText().toString().equals(event.usernumber)) {
            event.user = null;
        }
        User user = event.user;
        if (user == null) {
            showToastShort(getResources().getString(R.string.shop_buy_nouser_tip));
        } else {
            nickTv.setText(user.nickname);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZuoJiaBuyResult(ZuoJiaBuyResult event) {
        showToastShort(getResources().getString(R.string.shop_buy_success_tip));
        finish();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one; otherwise the caller's extras, such as
        // "VIP", go to the new screen.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BuyVipActivity.class);
        activity.startActivity(intent);
    }
}
