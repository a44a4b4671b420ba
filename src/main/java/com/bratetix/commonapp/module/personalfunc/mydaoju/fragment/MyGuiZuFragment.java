/*
 * Shows the user's guizu membership: a status block, a banner of levels, a grid of privileges for
 * the selected level, a renew action and a hide switch. Data arrives as EventBus events handled on
 * the main thread. A NotifyUserData event refreshes the status from UserCache, rebuilds the
 * privilege grid and requests the level list. The GuiZuListData result fills the banner and grid
 * and selects the user's current level, which fixes the id and price later used by renewGuiZu and
 * goToPay.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.setting.switchhelper.WelcomeHideData;
import com.bratetix.commonapp.module.shop.fragment.guizu.BitmapData;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuListData;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuManager;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.GuiZuLargeImgAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.TeQuanAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.topview.GuiZuTopView;
import com.bratetix.commonapp.module.shop.fragment.guizu.topview.ItemSelectData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyListResponse;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.GuiZuPayInfo;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MyGuiZuFragment extends BaseClickActivity implements ViewPager.OnPageChangeListener {
    private int mode;
    /**
     * Set through setVip. initViews, loadGuiZuList, selectItem and setupBanner read it, so it must
     * be set before initViews runs for the texts and bottom bar to match.
     */
    private boolean vip;
    private String extraText;
    /**
     * Top padding for the root layout, applied in findViews; it stays 0 unless the int constructor
     * is used.
     */
    private int topInset;
    private RelativeLayout parentLayout;
    private RelativeLayout myGuiZuLayout;
    private RelativeLayout noGuiZuLayout;
    private TextView introText;
    private Button beGuiZuButton;
    private TextView inDateText;
    private Button renewButton;
    private LinearLayout bottomLayout;
    private SwitchButton hideSwitch;
    private GuiZuTopView topView;
    private ConvenientBanner banner;
    private MyRecyclerView tequanList;
    private GuiZuLargeImgAdapter bannerAdapter;
    private TeQuanAdapter tequanAdapter;
    private RelativeLayout bannerLayout;
    private ImageView bgImage;
    private UserCache userCache;
    private SwitchHelper switchHelper;
    /**
     * One-shot flag shared with HideSwitchListener: while it is true, the next switch callback is
     * dropped and the flag is reset.
     */
    boolean suppressSwitchEvent = false;
    /**
     * Column count used by both the adapter and the grid layout manager, so the two agree.
     */
    private int spanCount = 3;
    /**
     * The adapter's backing list; onGuiZuListResult refills it in place instead of replacing it.
     */
    private ArrayList<TeQuanItem> tequanItems;
    private GuiZuManager buyHelper;
    private GuiZuBuyListResponse buyListResponse;
    private ArrayList<GuiZuBuyItem> buyItems;
    private UserActionManager guiZuLoader;

    private CommonTipDialog tipDialog;
    /**
     * Null until a list result has been selected, and renewGuiZu does nothing while it is null.
     */
    private GuiZuBuyItem selectedItem;
    /**
     * guiZuId and price are set together in selectItem and sent to the pay chooser by goToPay.
     */
    private String guiZuId;
    private String price;
    /**
     * Read from UserCache. A value of 0 or less means no membership; level N maps to list position
     * N - 1.
     */
    private int guiZhuLevel;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        if (guiZuLoader == null) {
            guiZuLoader = new UserActionManager(getActivity().getApplication());
        }
        guiZuLoader.loadUserStatusCheck();
    }

    public MyGuiZuFragment() {
    }

    public MyGuiZuFragment(String extraText) {
        this.extraText = extraText;
    }

    public MyGuiZuFragment(int topInset) {
        this.topInset = topInset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        // Moves the content down by topInset, e.g. 60 px leaves a 60 px gap at the top.
        parentLayout.setPadding(0, topInset, 0, 0);
        myGuiZuLayout = (RelativeLayout) findViewById(R.id.rl_my_guizu);
        noGuiZuLayout = (RelativeLayout) findViewById(R.id.rl_my_guizu_no);
        introText = (TextView) findViewById(R.id.tv_intro);
        beGuiZuButton = (Button) findViewById(R.id.btn_be_guizu);
        inDateText = (TextView) findViewById(R.id.tv_guizu_indate);
        renewButton = (Button) findViewById(R.id.btn_guizu_renew);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLL);
        hideSwitch = (SwitchButton) findViewById(R.id.sb_hide);
        topView = (GuiZuTopView) findViewById(R.id.guizuTopView);
        banner = (ConvenientBanner) findViewById(R.id.cb_img);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerRL);
        tequanList = (MyRecyclerView) findViewById(R.id.rv_tq);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getActivity());
        // The banner height is the screen width divided by 2.25, e.g. a 1080 px wide screen gives
        // a 480 px banner.
        int imgH = (int) (dm.widthPixels / 2.25f);
        lp.height = imgH;
        bannerLayout.setLayoutParams(lp);

        // In vip mode the texts ask the user to become a VIP and the bottom bar is hidden but
        // keeps its space. Otherwise the guizu texts are shown and the bottom bar is visible.
        if (vip) {
            introText.setText(getString(R.string.my_daoju_not_vip));
            beGuiZuButton.setText(getString(R.string.my_daoju_be_vip));
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            introText.setText(getString(R.string.my_daoju_not_guizu));
            beGuiZuButton.setText(getString(R.string.my_daoju_be_guizu));
            bottomLayout.setVisibility(View.VISIBLE);
        }

        beGuiZuButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_guizu);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        hideSwitch.setOnCheckedChangeListener(new HideSwitchListener(this));
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        // setCheckedNoEvent loads the cached value without firing HideSwitchListener, so the
        // stored state is not saved straight back.
        hideSwitch.setCheckedNoEvent(userCache.isyinshen);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_be_guizu) {
            // Mode 1 and every other mode start the same shop activity at index 0; openShop builds
            // the identical intent.
            if (mode == 1) {
                Intent intent = new Intent();
                intent.putExtra("SHOPINDEX", 0);
                ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(getActivity(), intent);
            } else {
                openShop();
            }
        } else if (id == R.id.btn_guizu_renew) {
            renewGuiZu();
        }
    }

    /**
     * Sends pay type 0 and a GuiZuPayInfo to the pay chooser. The pay types come from the last
     * list response and the id and price from selectItem, so a list result must have arrived
     * first.
     */
    private void goToPay() {
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 0);
        GuiZuPayInfo info = new GuiZuPayInfo();
        info.alipaytype = buyListResponse.androidalitype;
        info.wxpaytype = buyListResponse.androidwxtype;
        info.guizuid = this.guiZuId;
        info.price = this.price;
        intent.putExtra("GUIZUPAYINFO", info);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").start(getActivity(), intent);
    }

    /**
     * When PriceCache allows payment, a jinbi item is bought through GuiZuManager, and every other
     * buy_type, money or unknown, goes to the pay chooser. Otherwise the cache's pay tip is shown.
     */
    private void renewGuiZu() {
        // selectedItem is set only after a list result, which is also what fills buyListResponse
        // for goToPay.
        if (selectedItem == null) {
            return;
        }
        PriceCache cache = PriceCache.getCache(App.getApp());
        if (cache.canPay()) {
            if ("jinbi".equals(selectedItem.buy_type)) {
                buyHelper.buyGuiZu((BaseActivity) getActivity(), "", selectedItem.id);//使用金币购买
            } else if ("money".equals(selectedItem.buy_type)) {
                goToPay();
            } else {
                goToPay();
            }
        } else {
            showPayTip(cache.getPayTip());
        }
    }

    /**
     * Reuses a single dialog and replaces its message on each call.
     */
    private void showPayTip(String payTip) {
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(getActivity());
        }
        tipDialog.setMessage(payTip);
        tipDialog.show();
    }

    private void openShop() {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 0);
        ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(getActivity(), intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber methods are in place before the base
        // class setup runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    private void loadGuiZuList() {
        if (buyHelper == null) {
            buyHelper = new GuiZuManager(getActivity().getApplication());
        }
        // The request carries the TYPE_MYGUIZU tag, the same tag that onGuiZuListResult requires
        // before it uses a result.
        buyHelper.loadGuiZuList(GuiZuListData.TYPE_MYGUIZU, vip);
    }

    /**
     * Builds a fresh empty list, adapter and grid manager on each call. onNotifyUserData calls it
     * before requesting the list, so tequanItems exists when the result clears and refills it.
     */
    private void initTequanList() {
        tequanItems = new ArrayList<>();
        tequanAdapter = new TeQuanAdapter(getActivity(), tequanItems);
        tequanAdapter.setSpanCount(spanCount);
        tequanAdapter.setListView(tequanList);
        AutoMeasureGrideLayoutManager gridLayoutManager = new AutoMeasureGrideLayoutManager(getActivity(), spanCount);
        tequanList.setLayoutManager(gridLayoutManager);
        tequanList.setAdapter(tequanAdapter);
    }

    /**
     * Worker pool for bitmap loading, shut down in onDestroy.
     */
    private ExecutorService executor;

    private void startBitmapLoad() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new LoadBitmapTask(MyGuiZuFragment.this));

    }

    /**
     * Shared with LoadBitmapTask, which creates and fills it on a worker thread; onDestroy
     * recycles its bitmap and drops it.
     */
    BitmapData bitmapData;

    /**
     * Makes buyItems[position] the selected level and points the grid at it. The caller must pass
     * a position inside the list; only an empty or null list is checked.
     */
    private void selectItem(int position) {
        if (ListUtil.isEmptyOrNull(buyItems)) {
            return;
        }
        selectedItem = buyItems.get(position);
        // A level in use ("1") is priced at its xufei value and any other level at shouyue; the id
        // is the item's id in both cases.
        if ("1".equals(selectedItem.isusing)) {
            guiZuId = this.selectedItem.id;
            price = this.selectedItem.xufei;
        } else {
            guiZuId = this.selectedItem.id;
            price = this.selectedItem.shouyue;
        }

        tequanAdapter.setBuyItem(selectedItem);
        // In vip mode the grid switches to layout type 106 before it redraws.
        if (vip) {
            tequanAdapter.setLayoutType(106);
        }
        tequanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops queued bitmap loads and interrupts one that is running.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        if (bitmapData != null) {
            // Recycles the decoded background once and clears the holder, so a later
            // LoadBitmapTask starts from a new BitmapData.
            if (bitmapData.bitmap != null && !bitmapData.bitmap.isRecycled()) {
                bitmapData.bitmap.recycle();
            }
            bitmapData = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserData(NotifyUserData notifyUserData) {
        refreshState();
        initTequanList();
        loadGuiZuList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        if (bitmapData == null || bitmapData.type != BitmapData.TYPE_MYGUIZU) {
            return;
        }
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {//没有图片
            return;
        }
        bgImage.setImageBitmap(bitmapData.bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuiZuListResult(GuiZuListData data) {
        // Stored after the type check, so a result of another type leaves the response used by
        // goToPay untouched.
        if (data.guizuInfo == null || data.type != GuiZuListData.TYPE_MYGUIZU) {//type 1表示请求列表的结果
            return;
        }
        this.buyListResponse = data.guizuInfo;
        buyItems = buyListResponse.data;
        // tequanItems is the adapter's own list, so refilling it shows the new privileges once
        // selectItem calls notifyDataSetChanged.
        tequanItems.clear();
        if (buyListResponse.tequan != null) {
            tequanItems.addAll(buyListResponse.tequan);
        }
        // The banner gets a new adapter for these items and is then locked against swiping, so its
        // page is changed from code, as in onTopItemClick.
        setupBanner(buyItems);

        banner.setCurrentItem(guiZhuLevel - 1);
        banner.setCanScroll(false);
        // Level N selects item N - 1, e.g. level 3 selects position 2; with no membership (0 or
        // less) the first item is selected.
        if (guiZhuLevel > 0) {
            selectItem(guiZhuLevel - 1);
        } else {
            selectItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData selectData) {
        if (selectData.type != 1) {
            return;
        }
        banner.setCurrentItem(selectData.position);
        selectItem(selectData.position);
    }

    private void setupBanner(ArrayList<GuiZuBuyItem> buyItems) {
        // The adapter type is 48, or 107 in vip mode.
        int typeid = 48;
        if (vip) {
            typeid = 107;
        }
        bannerAdapter = new GuiZuLargeImgAdapter(getActivity(), buyItems, typeid);
        banner.setAdapter(bannerAdapter);
        // Looping is turned off, and the offscreen limit equals the item count, e.g. 4 items keep
        // all 4 pages built at once.
        banner.setCanLoop(false);
        banner.getViewPager().setOffscreenPageLimit(buyItems.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads the level and expiry from UserCache and shows either the member block, with the label
     * followed by the raw date, or the join block. It also stores guiZhuLevel for the next list
     * result.
     */
    private void refreshState() {
        UserCache cache = UserCache.getInstance().getCache();
        guiZhuLevel = cache.getGuiZhuLevel();
        String guiZhuDate = cache.getGuiZhuDate();
        if (guiZhuLevel > 0) {
            myGuiZuLayout.setVisibility(View.VISIBLE);
            noGuiZuLayout.setVisibility(View.GONE);
            inDateText.setText(getResources().getString(R.string.my_daoju_indate) + guiZhuDate);
        } else {
            myGuiZuLayout.setVisibility(View.GONE);
            noGuiZuLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeHideData(WelcomeHideData welcomeHideData) {
        // Set before setChecked, only when the value changes and a callback will follow, so
        // HideSwitchListener drops that callback instead of saving the same value again.
        suppressSwitchEvent = hideSwitch.isChecked() != welcomeHideData.isOn;
        hideSwitch.setChecked(welcomeHideData.isOn);
    }

    /**
     * @param isChecked 选中则隐身
     */
    void saveHideState(boolean isChecked) {
        // Creates the helper lazily; the save goes through the hosting activity, which must be a
        // BaseActivity for the cast.
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getActivity().getApplication());
        }
        switchHelper.setWelcomeHide((BaseActivity) getActivity(), isChecked);
    }


    public static Bitmap captureView(View view) {
        if (view == null) return null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }


}
