/*
 * Shows the user's balance and recharge options, and hands a chosen amount and payment method to
 * the pay-choose screen through ActivityRouter. It runs in one of two modes, depending on whether
 * the layout has the cb_charge banner. With the banner, initTabs builds one fragment page per
 * visible tab header and selectTab keeps the header styling in step with the page. Without it, a
 * recycler list shows a loading placeholder until onBalanceResult delivers the recharge list and
 * payment types over EventBus. Nearly every view is null-checked, so layouts that lack some of
 * these views still work. Pay info can only be built after balanceListData has arrived.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.TabAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.BalanceFragment;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.DiamondBalanceFragment;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.GameBalanceFragment;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.KbBalanceFragment;
import com.bratetix.commonapp.module.personalfunc.balance.view.ChargeCloseView;
import com.bratetix.commonapp.module.shop.fragment.vip.VipFragment;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonapp.widget.dialog.pay.PayTypeDialog;
import com.bratetix.commonapp.widget.view.balance.PaySelectView;
import com.bratetix.commonapp.widget.view.balance.PayTypeView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBalanceActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    /**
     * Items and adapter used only in list mode; balanceAdapter shares the balanceItems list, so
     * changing that list and notifying refreshes the rows.
     */
    MyRecyclerView recyclerView;
    TextView tvConfirm;
    PayTypeView payTypeView;
    ArrayList<BalanceItem> balanceItems;
    BalanceAdapter balanceAdapter;
    /**
     * Snapshot of user data shown by refreshBalance; set in initTabs and replaced on every
     * NotifyUserData event.
     */
    private UserCache userCache;
    private String title;
    private boolean payFromGame;
    /**
     * Read from the BALANCE_DEFAULT_INDEX extra; only the values 2 and 4 change the first page
     * shown in banner mode.
     */
    private int defaultBalanceIndex;

    /**
     * A layout without the clause checkbox counts as agreed. Otherwise the box must be selected;
     * initData pre-selects it and a tap on it toggles it. On failure a tip is shown and false is
     * returned.
     */
    private boolean checkClauseAgreed() {
        if (ivClauseStatus == null) {
            return true;
        }
        if (ivClauseStatus.isSelected()) {
            return true;
        }
        showTip(getResources().getString(R.string.balance_clause_agree_tip));
        return false;
    }

    /**
     * Runs when the confirm button is tapped. It starts the pay-choose activity only when the
     * clause is agreed, an item is selected and the payment selector allows it. With no selected
     * item it returns silently.
     */
    final void submitPay() {
        if (!checkClauseAgreed()) {
            return;
        }
        BalanceItem selectedItem = null;
        // The first selected item wins; any later selected items are ignored.
        for (BalanceItem item : balanceItems) {
            if (item.selected) {
                selectedItem = item;
                break;
            }
        }
        if (selectedItem == null) {
            return;
        }
        boolean canSend = true;
        boolean enableChoose = false;
        int paytype = 1;//支付方式（支付宝1，微信0，华为2）

        // ISCANPAYNOW becomes true only when a payment selector exists. If neither view exists,
        // canSend stays true and the default code 1 is sent with ISCANPAYNOW false. Example: only
        // paySelectView is present and nothing is picked, so canSend is false and no order starts.
        if (paySelectView != null) {
            enableChoose = true;
            if (paySelectView.isAliSelected()) {
                paytype = 1;
            } else if (paySelectView.isWxSelected()) {
                paytype = 0;
            } else if (paySelectView.isHwSelected()) {
                paytype = 2;
            } else {
                canSend = false;
            }
        }
        // When both selectors exist, this block resets canSend, so payTypeView alone decides
        // whether to send and which code is used.
        if (payTypeView != null) {
            enableChoose = true;
            canSend = true;
            if (payTypeView.isAliSelected()) {
                paytype = 1;
            } else if (payTypeView.isWxSelected()) {
                paytype = 0;
            } else if (payTypeView.isHwSelected()) {
                paytype = 2;
            } else {
                canSend = false;
            }
        }

        if (canSend) {//要下单
            Intent intent = new Intent();
            intent.putExtra("PAYTYPE", 2);
            // The price comes from the selected item's balance; the payment-type fields come from
            // balanceListData.
            intent.putExtra("CHARGEPAYINFO", buildPayInfo(selectedItem));
            intent.putExtra("ISCANPAYNOW", enableChoose);
            intent.putExtra("CHOOSEPAYTYPE", paytype);
            ActivityRouter.getActivity("PAYCHOOSEACTIVITY").start(this, intent);
        }
    }

    private void updateRedDot() {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so nearby views do not
        // shift when it toggles.
        if (ivRedDot != null) {
            UserCache cache = UserCache.getInstance().getCache();
            if (cache.showRedDot()) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts the list in its loading state with a single EmptyData row on the empty adapter.
     * balanceAdapter is built here but only attached once onBalanceResult has a non-empty list.
     */
    private void initBalanceList() {
        emptyDataList = new ArrayList<>();
        emptyDataList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(this, emptyDataList);
        emptyAdapter.setEmptyStyle(37);
        emptyAdapter.setLoadingView(recyclerView);
        balanceItems = new ArrayList<>();
        balanceAdapter = new BalanceAdapter(this, balanceItems);
        balanceAdapter.setTabAdapter(getTabAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(emptyAdapter);
    }

    private TabAdapter tabAdapter;

    /**
     * Created lazily and then reused; it is handed to balanceAdapter in initBalanceList.
     */
    private TabAdapter getTabAdapter() {
        if (tabAdapter == null) {
            tabAdapter = new BalanceItemAdapterListener(this);
        }
        return tabAdapter;
    }

    private BalanceListLoader balancePresenter;

    /**
     * The loader is created once and reused for later calls. onBalanceResult is the subscriber for
     * BalanceListData events.
     */
    private void loadBalance() {
        if (balancePresenter == null) {
            balancePresenter = new BalanceListLoader(getApplication());
        }
        balancePresenter.loadBalanceList();
    }

    private ImageView ivBack;
    private TextView tvBill;
    private ImageView ivBill;
    private ImageView ivRedDot;
    private TextView tvKefu;
    private TextView tvBalance;
    private TextView tvTitle;
    private TextView tvHongbaobi;
    private TextView tvBalanceName;
    private TextView tvVipTab;
    private PaySelectView paySelectView;
    private TextView tvListTitle;
    private TextView tvClause;
    private ImageView ivClauseStatus;
    private ConvenientBanner chargeBanner;
    /**
     * Pager position of each tab header. The defaults 0 to 4 apply only until initTabs in banner
     * mode rewrites them; -1 there means the tab is not shown.
     */
    private int balanceTabIndex = 0;
    private int gameTabIndex = 1;
    private int kbTabIndex = 2;
    private int diamondTabIndex = 3;
    private int vipTabIndex = 4;
    private ChargeCloseView chargeCloseView;
    private TextView tvBalanceTab;
    private TextView tvGameBTab;
    private TextView tvKbTab;
    private TextView tvDiamondTab;
    private ImageView ivShowBalance;
    private View balanceViewLayout;

    /**
     * Adds no behaviour of its own; it only fixes the page type so the list built in initTabs can
     * be passed to the banner.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public TabPagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> fragments) {
            super(context, manager, fragments);
        }
    }

    private void clearRedDot() {
        UserCache cache = UserCache.getInstance().getCache();
        cache.red_dot = "0";
        UserCache.getInstance().saveCache(cache);
    }

    private void refreshBalance() {
        // Both texts read userCache, so userCache must be set first; initTabs sets it before the
        // first call.
        if (tvBalance != null) {
            tvBalance.setText(userCache.balance);
        }
        if (tvHongbaobi != null) {
            tvHongbaobi.setText(userCache.balance2);
        }
    }

    /**
     * Reverses the tap on balanceViewCL, which hides the layout with INVISIBLE so its space is
     * kept.
     */
    private void showBalanceView() {
        if (balanceViewLayout != null) {
            balanceViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enlarges and bolds the header whose index matches and sets the others to the normal size.
     * Only the balance and VIP headers also toggle their selected state. Branches are tested in
     * the order balance, game, kb, diamond, vip; an index that matches none leaves all headers
     * unchanged. Example: when opened from a game, gameTabIndex is 0 and balanceTabIndex is -1, so
     * selectTab(0) takes the game branch.
     */
    private void selectTab(int selectIndex) {
        if (selectIndex == balanceTabIndex) {
            if (tvBalanceTab != null) {
                tvBalanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tvBalanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvBalanceTab.setSelected(true);
            }
            if (tvGameBTab != null) {
                tvGameBTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvGameBTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvKbTab != null) {
                tvKbTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvKbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvDiamondTab != null) {
                tvDiamondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvDiamondTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvVipTab != null) {
                tvVipTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvVipTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvVipTab.setSelected(false);
            }

        } else if (selectIndex == gameTabIndex) {
            if (tvBalanceTab != null) {
                tvBalanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvBalanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBalanceTab.setSelected(false);
            }
            if (tvGameBTab != null) {
                tvGameBTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tvGameBTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (tvKbTab != null) {
                tvKbTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvKbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvDiamondTab != null) {
                tvDiamondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvDiamondTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvVipTab != null) {
                tvVipTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvVipTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvVipTab.setSelected(false);
            }

        } else if (selectIndex == kbTabIndex) {
            if (tvBalanceTab != null) {
                tvBalanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvBalanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBalanceTab.setSelected(false);
            }
            if (tvGameBTab != null) {
                tvGameBTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvGameBTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvKbTab != null) {
                tvKbTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tvKbTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (tvDiamondTab != null) {
                tvDiamondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvDiamondTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvVipTab != null) {
                tvVipTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvVipTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvVipTab.setSelected(false);
            }

        } else if (selectIndex == diamondTabIndex) {
            if (tvBalanceTab != null) {
                tvBalanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvBalanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBalanceTab.setSelected(false);
            }
            if (tvGameBTab != null) {
                tvGameBTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvGameBTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvKbTab != null) {
                tvKbTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvKbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvDiamondTab != null) {
                tvDiamondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tvDiamondTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (tvVipTab != null) {
                tvVipTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvVipTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvVipTab.setSelected(false);
            }
        } else if (selectIndex == vipTabIndex) {
            if (tvBalanceTab != null) {
                tvBalanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvBalanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBalanceTab.setSelected(false);
            }
            if (tvGameBTab != null) {
                tvGameBTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvGameBTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvKbTab != null) {
                tvKbTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvKbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvDiamondTab != null) {
                tvDiamondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tvDiamondTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tvVipTab != null) {
                tvVipTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tvVipTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvVipTab.setSelected(true);
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps header styling in step with the banner, whether the user swipes or a header tap calls
     * setCurrentItem.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Asks for fresh user data and redraws the charge close view. The balance text and red dot
     * update when the next NotifyUserData event arrives.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        UserActionManager.requestUserQuery();
        if (chargeCloseView != null) {
            chargeCloseView.refreshView();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Most of these ids may be missing from the layout, so findViewById can return null; later
        // code null-checks every view except ivBack.
        ivBack = findViewById(R.id.iv_back);
        tvBill = findViewById(R.id.tv_bill);
        ivBill = findViewById(R.id.iv_bill);
        ivRedDot = findViewById(R.id.iv_red_dot);
        recyclerView = findViewById(R.id.rv_list);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvKefu = findViewById(R.id.tv_kefu);
        tvBalance = findViewById(R.id.tv_balance);
        tvTitle = findViewById(R.id.tv_title);
        paySelectView = findViewById(R.id.paySelectView);
        payTypeView = findViewById(R.id.payTypeView);
        tvHongbaobi = findViewById(R.id.tv_hongbaobi);
        tvBalanceName = findViewById(R.id.tv_balancename);
        tvVipTab = findViewById(R.id.tv_title_vipx);
        tvListTitle = findViewById(R.id.tv_listtitle);
        tvClause = findViewById(R.id.tv_clause);
        ivClauseStatus = findViewById(R.id.iv_clause_status);
        tvBalanceTab = findViewById(R.id.tv_title_balance);
        tvGameBTab = findViewById(R.id.tv_title_gameb);
        tvKbTab = findViewById(R.id.tv_title_kb);
        chargeBanner = findViewById(R.id.cb_charge);
        tvDiamondTab = findViewById(R.id.tv_title_diamond);
        chargeCloseView = findViewById(R.id.chargeCLoseView);
        ivShowBalance = findViewById(R.id.iv_showbalance);
        balanceViewLayout = findViewById(R.id.balanceViewCL);

    }

    /**
     * Fills header and tab labels from TxtCache names. Default text in those views is replaced
     * only where TxtCache provides a name.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (tvTitle != null) {
            // The TITLE extra is shown only if the title format resource is empty. Otherwise the
            // formatted balance_name text below replaces it.
            if (!StringUtil.isEmptyOrNull(title)) {
                tvTitle.setText(title);
            }
            String format = getResources().getString(R.string.balance_activity_my_title);
            if (!StringUtil.isEmptyOrNull(format)) {
                String txt = String.format(format, txtCache.balance_name);
                tvTitle.setText(txt);
            }
        }
        if (tvBalanceName != null) {
            tvBalanceName.setText(txtCache.balance_name);
        }
        if (tvListTitle != null) {
            tvListTitle.setText(String.format(getResources().getString(R.string.balance_recharge_listtitle_fromat), txtCache.balance_name));
        }
        if (tvBalanceTab != null) {
            tvBalanceTab.setText(txtCache.balance_name);
        }
        if (tvKbTab != null) {
            tvKbTab.setText(txtCache.k_balance_name);
        }
        if (tvDiamondTab != null) {
            tvDiamondTab.setText(txtCache.diamond_name);
        }
        if (tvClause != null) {
            // setFlags replaces all paint flags with the underline flag, rather than adding the
            // flag to the existing ones.
            tvClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (ivClauseStatus != null) {
            // The clause starts out agreed; the user has to untick it for checkClauseAgreed to
            // block payment.
            ivClauseStatus.setSelected(true);
        }

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mybalance);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // ivBack is not null-checked, so every layout used here must contain iv_back.
        ivBack.setOnClickListener(this);
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this);
        }
        if (tvBill != null) {
            tvBill.setOnClickListener(this);
        }
        if (ivBill != null) {
            ivBill.setOnClickListener(this);
        }
        if (tvKefu != null) {
            tvKefu.setOnClickListener(this);
        }
        if (tvClause != null) {
            tvClause.setOnClickListener(this);
        }
        if (ivClauseStatus != null) {
            ivClauseStatus.setOnClickListener(this);
        }
        // A tap on payTypeView opens the pay-type dialog; see the payTypeView case in onClick.
        if (payTypeView != null) {
            payTypeView.setOnClickListener(this);
        }
        if (tvBalanceTab != null) {
            tvBalanceTab.setOnClickListener(this);
        }
        if (tvGameBTab != null) {
            tvGameBTab.setOnClickListener(this);
        }
        if (tvKbTab != null) {
            tvKbTab.setOnClickListener(this);
        }
        if (tvDiamondTab != null) {
            tvDiamondTab.setOnClickListener(this);
        }
        if (tvVipTab != null) {
            tvVipTab.setOnClickListener(this);
        }
        if (ivShowBalance != null) {
            ivShowBalance.setOnClickListener(this);
        }
        if (balanceViewLayout != null) {
            balanceViewLayout.setOnClickListener(this);
        }
        if (chargeBanner != null) {
            // Banner page changes go to onPageSelected, which restyles the tab headers.
            chargeBanner.setOnPageChangeListener(this);
        }
    }

    private BalanceListData balanceListData;

    private ArrayList<EmptyData> emptyDataList;
    private CommonEmptyAdapter emptyAdapter;

    /**
     * Delivered on the main thread. It is handled only in list mode, since in banner mode the
     * fragments show the recharge data. The stored data is what buildPayInfo and showPayTypeDialog
     * later read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceResult(BalanceListData balanceListData) {
        if (chargeBanner == null) {
            this.balanceListData = balanceListData;
            if (paySelectView != null) {
                // buildPayInfo(null) carries only the payment types, so the selectors can show
                // which methods are available before an amount is chosen.
                ChargePayInfo chargePayInfo = buildPayInfo(null);
                paySelectView.setPayType(chargePayInfo);
            }
            if (payTypeView != null) {
                ChargePayInfo chargePayInfo = buildPayInfo(null);
                payTypeView.setPayType(chargePayInfo);
            }

            // Clearing first means a second result replaces the earlier list instead of adding to
            // it.
            balanceItems.clear();
            if (!ListUtil.isEmptyOrNull(balanceListData.list)) {
                balanceItems.addAll(balanceListData.list);
                recyclerView.setAdapter(balanceAdapter);
                balanceAdapter.notifyDataSetChanged();
            } else {
                // An empty result replaces the loading row with EmptyData(1) and switches back to
                // the empty adapter.
                emptyDataList.clear();
                emptyDataList.add(new EmptyData(1));
                recyclerView.setAdapter(emptyAdapter);
                emptyAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.balanceViewCL:
                // INVISIBLE keeps the layout's space; iv_showbalance makes it visible again
                // through showBalanceView.
                balanceViewLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bill:
            case R.id.tv_bill:
                ActivityRouter.getActivity("BALANCERECORDACTIVITY").start(this, null);
                break;
            case R.id.tv_confirm:
                submitPay();
                break;
            case R.id.tv_kefu:
                // Nothing happens if no support phone number is cached.
                TxtCache txtCache = TxtCache.getCache(this.getApplication());
                if (!StringUtil.isEmptyOrNull(txtCache.kefu_phone_number)) {
                    SysUtil.callPhone(this, txtCache.kefu_phone_number);
                }
                break;
            case R.id.payTypeView:
                showPayTypeDialog();
                break;
            case R.id.tv_clause:
                Intent intent = new Intent();
                String clauseUrl = getResources().getString(R.string.flav_recharge_clause_url);
                if (StringUtil.isEmptyOrNull(clauseUrl)) {
                    // Falls back to a fixed help page when the flavour resource gives no clause
                    // URL.
                    clauseUrl = ApiUrls.apiBaseUrl + "iumobile_beibei/apis/help_page.php?id=119&type=new";
                }
                intent.putExtra("URL", UrlBuilder.buildUrl(ApiUrls.apiBaseUrl, clauseUrl));
                intent.putExtra("TITLE", getResources().getString(R.string.balance_clause_agree_1));
                ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
                break;
            case R.id.iv_clause_status:
                if (ivClauseStatus.isSelected()) {
                    ivClauseStatus.setSelected(false);
                } else {
                    ivClauseStatus.setSelected(true);
                }
                break;
            case R.id.tv_title_balance:
                // Tab headers only move the banner; onPageSelected then calls selectTab, so
                // styling follows the page, not the tap. Hidden headers are GONE, so their -1
                // index is never passed here by a tap.
                if (chargeBanner != null) {
                    chargeBanner.setCurrentItem(balanceTabIndex);
                }
                break;
            case R.id.tv_title_gameb:
                if (chargeBanner != null) {
                    chargeBanner.setCurrentItem(gameTabIndex);
                }
                break;
            case R.id.tv_title_kb:
                if (chargeBanner != null) {
                    chargeBanner.setCurrentItem(kbTabIndex);
                }
                break;
            case R.id.tv_title_diamond:
                if (chargeBanner != null) {
                    chargeBanner.setCurrentItem(diamondTabIndex);
                }
                break;
            case R.id.tv_title_vipx:
                if (chargeBanner != null) {
                    chargeBanner.setCurrentItem(vipTabIndex);
                }
                break;
            case R.id.iv_showbalance://点击显示余额
                showBalanceView();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means events posted during the base class's creation
        // work can already reach this subscriber.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(NotifyUserData notifyUserData) {
        userCache = notifyUserData.userCache;
        refreshBalance();
        updateRedDot();
    }

    private PayTypeDialog payChooseDialog;

    /**
     * Does nothing until onBalanceResult has stored balanceListData. The dialog is built once with
     * its listener and reused, while its pay info is refreshed on every call.
     */
    private void showPayTypeDialog() {
        if (balanceListData == null) {
            return;
        }
        if (payChooseDialog == null) {
            payChooseDialog = new PayTypeDialog(this);
            payChooseDialog.setListener(new BalanceDialogListener(this));
        }
        ChargePayInfo payInfo = buildPayInfo(null);
        payChooseDialog.setPayInfo(payInfo);
        // Only the Alipay and WeChat choices are copied into the dialog.
        if (payTypeView != null) {
            if (payTypeView.isAliSelected()) {
                payChooseDialog.selectAli();
            }
            if (payTypeView.isWxSelected()) {
                payChooseDialog.selectWx();
            }
        }
        payChooseDialog.show();
    }

    /**
     * Requires balanceListData to be set, since the three payment-type fields are copied from it
     * unconditionally. With a null item the price is left unset, which is how the selector and
     * dialog callers use it.
     */
    private ChargePayInfo buildPayInfo(BalanceItem balanceItem) {
        ChargePayInfo chargePayInfo = new ChargePayInfo();
        chargePayInfo.alipaytype = balanceListData.androidalitype;
        chargePayInfo.wxpaytype = balanceListData.androidwxtype;
        chargePayInfo.hwpaytype = balanceListData.androidhwtype;
        if (balanceItem != null) {
            chargePayInfo.price = balanceItem.balance;
        }
        return chargePayInfo;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // Missing extras give a null title, no game mode and default index 0.
        this.title = intent.getStringExtra("TITLE");
        this.payFromGame = intent.getBooleanExtra("PAY_FROM_GAME", false);
        defaultBalanceIndex = intent.getIntExtra("BALANCE_DEFAULT_INDEX",0);
    }

    /**
     * Shows the cached balance, then either sets up list mode and starts loading, or builds the
     * banner pages. In banner mode each tab index is either -1 (hidden) or a dense position
     * counted from 0. The fragment list is built in index order, so list position equals tab
     * index.
     */
    @Override
    protected void initTabs(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        refreshBalance();

        if (chargeBanner == null) {
            initBalanceList();
            loadBalance();
        } else {
            ArrayList<BaseClickActivity> fs = new ArrayList<>();

            // The game-only path shows a single page. The normal path never gives the game tab a
            // position, so that header is hidden there.
            if (payFromGame && tvGameBTab != null) {//从游戏进入只显示游戏币
                gameTabIndex = 0;
                balanceTabIndex = -1;
                kbTabIndex = -1;
                diamondTabIndex = -1;
                vipTabIndex = -1;
            } else {
                gameTabIndex = -1;
                balanceTabIndex = -1;
                kbTabIndex = -1;
                diamondTabIndex = -1;
                vipTabIndex = -1;

                // Positions go to the headers present, in the order balance, kb, diamond, vip.
                // Example: all four present gives 0, 1, 2, 3; without tvKbTab it gives balance 0,
                // diamond 1, vip 2.
                int nextIndex = 0;
                if (tvBalanceTab != null) {
                    balanceTabIndex = nextIndex;
                    nextIndex++;
                }
                if (tvKbTab != null) {
                    kbTabIndex = nextIndex;
                    nextIndex++;
                }
                if (tvDiamondTab != null) {
                    diamondTabIndex = nextIndex;
                    nextIndex++;
                }
                if (tvVipTab != null) {
                    vipTabIndex = nextIndex;
                }
            }

            if (tvBalanceTab != null && balanceTabIndex < 0) {
                tvBalanceTab.setVisibility(View.GONE);
            }
            if (tvGameBTab != null && gameTabIndex < 0) {
                tvGameBTab.setVisibility(View.GONE);
            }
            if (tvKbTab != null && kbTabIndex < 0) {
                tvKbTab.setVisibility(View.GONE);
            }
            if (tvDiamondTab != null && diamondTabIndex < 0) {
                tvDiamondTab.setVisibility(View.GONE);
            }
            if (tvVipTab != null && vipTabIndex < 0) {
                tvVipTab.setVisibility(View.GONE);
            }

            // Five iterations cover every possible position. Each position matches at most one
            // tab, because the indices assigned above are distinct apart from -1.
            for (int i = 0; i < 5; i++) {
                if (i == balanceTabIndex) {
                    fs.add(new BalanceFragment());
                } else if (i == gameTabIndex) {
                    fs.add(new GameBalanceFragment());
                } else if (i == kbTabIndex) {
                    fs.add(new KbBalanceFragment());
                } else if (i == diamondTabIndex) {
                    fs.add(new DiamondBalanceFragment());
                } else if (i == vipTabIndex) {
                    fs.add(new VipFragment());
                }
            }
            int selectIndex=0;
            // Example: BALANCE_DEFAULT_INDEX 4 with the VIP tab at position 3 opens page 3. Any
            // other value, or a requested tab that is hidden, opens page 0.
            if(defaultBalanceIndex==2 && kbTabIndex>=0){
                selectIndex = kbTabIndex;
            }else if(defaultBalanceIndex==4){
                if(vipTabIndex>=0){
                    selectIndex = vipTabIndex;
                }
            }
            TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), fs);
            chargeBanner.setAdapter(adapter);
            // Setting the offscreen limit to the page count keeps every page's fragment in memory,
            // so switching tabs does not recreate them.
            chargeBanner.getViewPager().setOffscreenPageLimit(fs.size());
            chargeBanner.setCurrentItem(selectIndex);
            // Styles the headers for the first page directly instead of waiting for a page-change
            // callback.
            selectTab(selectIndex);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Accepts a null intent; setClass retargets whatever intent is given at this activity,
        // keeping its extras such as TITLE or PAY_FROM_GAME.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyBalanceActivity.class);
        activity.startActivity(intent);
    }
}
