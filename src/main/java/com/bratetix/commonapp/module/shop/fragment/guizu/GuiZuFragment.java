/*
 * Shows the items fetched through GuiZuManager in a non-looping banner and in a top selector that
 * stays in step with it. For the chosen item it fills in prices, unit, description and a
 * three-column grid of TeQuan entries. Work arrives on the main thread through EventBus:
 * GuiZuListData supplies the items, BitmapData supplies backgrounds from a BitmapLoadTask on a
 * cached thread pool, and ItemSelectData moves the banner. showItem records the chosen item's id
 * and price. If PriceCache allows paying, the buy button then either buys directly through the
 * manager or opens a pay-choice screen.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.GuiZuLargeImgAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.TeQuanAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.topview.GuiZuTopView;
import com.bratetix.commonapp.module.shop.fragment.guizu.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyListResponse;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.GuiZuPayInfo;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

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
public class GuiZuFragment extends BaseClickActivity implements ViewPager.OnPageChangeListener {

    private TextView tvPointName2;
    private TextView tvPointName1;
    private RelativeLayout bannerLayout;

    /**
     * Background bitmaps; onDestroy recycles any that are not yet recycled and drops the
     * reference.
     */
    BitmapData bitmapData;
    /**
     * Each flag latches once its background is shown, so later BitmapData events cannot replace
     * it.
     */
    boolean bgLoaded = false;
    boolean fullBgLoaded = false;
    private ExecutorService executor;

    private CommonTipDialog payTipDialog;

    private TeQuanAdapter teQuanAdapter;
    private ArrayList<TeQuanItem> teQuanList;
    /**
     * Shared by the adapter and the grid layout manager, so both lay out the same number of
     * columns.
     */
    private int spanCount = 3;
    /**
     * Written by showItem. selectedItem gates buyOrPay, while guiZuId and price go into the pay
     * screen extras.
     */
    private GuiZuBuyItem selectedItem;
    private String guiZuId;
    private String price;

    private RelativeLayout parentLayout;
    private GuiZuTopView topView;
    private ConvenientBanner banner;
    private ImageView bgView;
    private ImageView fullBgView;
    private MyRecyclerView recyclerView;
    private GuiZuManager manager;
    private TextView tvShouyue;
    private TextView tvShouyueKt;
    private TextView tvXufei;
    private TextView tvKaitong;
    private TextView tvIntr;
    private GuiZuLargeImgAdapter bannerAdapter;
    private ArrayList<GuiZuBuyItem> guiZuItems;
    private GuiZuBuyListResponse buyListResponse;
    /**
     * Applied as the root layout's top padding in initViews; it stays zero unless the int
     * constructor set it.
     */
    private int topPadding;
    private RelativeLayout bottomLayout;
    private String tag;

    public GuiZuFragment(String tag) {
        super();
        this.tag = tag;
    }

    public GuiZuFragment() {
        super();
    }

    public GuiZuFragment(int topPadding) {
        super();
        this.topPadding = topPadding;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // initTeQuanList must run before loadGuiZuList, because the list result handler clears
        // teQuanList and would fail on a null list.
        loadBitmaps();

        initTeQuanList();

        loadGuiZuList();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = (RelativeLayout) findView(R.id.rl_parent);
        topView = (GuiZuTopView) findView(R.id.guizuTopView);
        banner = (ConvenientBanner) findView(R.id.cb_img);
        bgView = (ImageView) findView(R.id.iv_bg);
        fullBgView = (ImageView) findView(R.id.iv_full_bg);
        tvPointName2 = (TextView) findView(R.id.tv_pointname2);
        tvPointName1 = (TextView) findView(R.id.tv_pointname1);
        bannerLayout = (RelativeLayout) findView(R.id.bannerRL);
        recyclerView = (MyRecyclerView) findView(R.id.rv_tq);
        tvShouyue = (TextView) findView(R.id.tv_shouyue);
        tvShouyueKt = (TextView) findView(R.id.tv_shouyue_kt);
        tvXufei = (TextView) findView(R.id.tv_xufei);//续费
        tvKaitong = (TextView) findView(R.id.tv_kaitong);
        tvIntr = (TextView) findView(R.id.tv_intr);
        bottomLayout = (RelativeLayout) findView(R.id.rl_gz_bottom);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //  设置顶边距
        if (parentLayout != null) {
            parentLayout.setPadding(0, topPadding, 0, 0);
        }

        //  轮播高度 = 屏幕宽度 / 2.25
        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        // For example, a display 1080 pixels wide gives a banner height of 1080 / 2.25 = 480
        // pixels, truncated to int.
        layoutParams.height = (int) (DisplayUtil.getDisplayMetrics(getActivity()).widthPixels / 2.25F);
        bannerLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_guizu);

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tvKaitong.setOnClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only tv_kaitong starts a purchase; every other click is left to the base class call
        // above.
        if (v.getId() == R.id.tv_kaitong) {
            buyOrPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and unregistration in onDestroy comes before
        // super.onDestroy, so both bracket the base class's own work.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown refuses new tasks; shutdownNow then interrupts a BitmapLoadTask that may
            // still be running.
            executor.shutdown();
            executor.shutdownNow();
        }
        if (bitmapData != null) {
            if (bitmapData.bitmap != null && !bitmapData.bitmap.isRecycled()) {
                bitmapData.bitmap.recycle();
            }
            if (bitmapData.fullBgBitmap != null && !bitmapData.fullBgBitmap.isRecycled()) {
                bitmapData.fullBgBitmap.recycle();
            }
            bitmapData = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {

        // Null events and events of other types are dropped. A background is set only while its
        // flag is clear and its bitmap is not recycled, and fullBgView is null-checked where
        // bgView is not.
        if (data == null) {
            return;
        }
        if (data.type != BitmapData.TYPE_GUIZU) {
            return;
        }
        if (!bgLoaded) {
            if (data.bitmap != null && !data.bitmap.isRecycled()) {
                bgView.setImageBitmap(data.bitmap);
                bgLoaded = true;
            }
        }
        if (fullBgView != null) {
            if (!fullBgLoaded) {
                if (data.fullBgBitmap != null && !data.fullBgBitmap.isRecycled()) {
                    fullBgView.setImageBitmap(data.fullBgBitmap);
                    fullBgLoaded = true;
                }
            }
        }
    }

    private void initTeQuanList() {
        // The adapter is given this list object. onGuiZuListResult clears and refills it in place
        // rather than assigning a new list, and showItem then notifies the adapter.
        teQuanList = new ArrayList<>();
        teQuanAdapter = new TeQuanAdapter(getActivity(), teQuanList);
        teQuanAdapter.setSpanCount(spanCount);
        teQuanAdapter.setListView(recyclerView);
        AutoMeasureGrideLayoutManager gridLayoutManager = new AutoMeasureGrideLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(teQuanAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void setupBanner(ArrayList<GuiZuBuyItem> buyItems) {
        bannerAdapter = new GuiZuLargeImgAdapter(getActivity(), buyItems);
        banner.setAdapter(bannerAdapter);
        // With looping off, banner page positions equal list indices, and onPageSelected hands
        // them straight to showItem.
        banner.setCanLoop(false);
        ViewPager viewPager = banner.getViewPager();
        // Keeps every page built. For five items the limit is 5; for an empty list, ViewPager
        // raises any limit below 1 to 1.
        viewPager.setOffscreenPageLimit(buyItems.size());
    }

    private void loadGuiZuList() {
        // The manager is created once and reused by buyOrPay, which needs it non-null; a click
        // only reaches it after a list result has set selectedItem.
        if (manager == null) {
            manager = new GuiZuManager(getActivity().getApplication());

        }
        manager.loadGuiZuList(GuiZuListData.TYPE_GUIZU);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuiZuListResult(GuiZuListData result) {
        // A null guizuInfo, posted on a request failure or a non-200 reply, leaves the screen as
        // it was. Events of type TYPE_MYGUIZU are ignored here.
        GuiZuBuyListResponse response = result.guizuInfo;
        if (response != null) {
            if (result.type == GuiZuListData.TYPE_GUIZU) {
                buyListResponse = response;
                guiZuItems = buyListResponse.data;
                topView.setData(getActivity(), guiZuItems, 0);
                teQuanList.clear();
                // tequan may be null; the callback only fills a default when data is
                // non-empty.
                if (buyListResponse.tequan != null) {
                    teQuanList.addAll(buyListResponse.tequan);
                }
                setupBanner(guiZuItems);
                // Index 0 is the item the list callback sorted first and flagged as selected, and
                // it matches the index the top view was given above.
                showItem(0);
            }
        }
    }

    /**
     * 跳转到 充值页面
     */
    private void startPayActivity() {
        // Only reached after showItem has set guiZuId and price, which needs a list result, so
        // buyListResponse is non-null here.
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 0);
        GuiZuPayInfo guiZuPayInfo = new GuiZuPayInfo();
        guiZuPayInfo.alipaytype = buyListResponse.androidalitype;
        guiZuPayInfo.wxpaytype = buyListResponse.androidwxtype;
        guiZuPayInfo.guizuid = guiZuId;
        guiZuPayInfo.price = price;
        intent.putExtra("GUIZUPAYINFO", guiZuPayInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").start(getActivity(), intent);
    }

    private void buyOrPay() {
        // Nothing is selected until a list result arrives with at least one item.
        if (selectedItem == null) {
            return;
        }
        PriceCache cache = PriceCache.getCache(App.getApp());
        if (cache.canPay()) {
            // jinbi items are bought directly with an empty room number; money and any other
            // buy_type both open the pay screen.
            if ("jinbi".equals(selectedItem.buy_type)) {
                manager.buyGuiZu((BaseActivity) getActivity(), "", selectedItem.id);
            } else if ("money".equals(selectedItem.buy_type)) {
                //充值开通
                startPayActivity();
            } else {
                startPayActivity();
            }
        } else {
            // When PriceCache says paying is not allowed, its tip is shown instead.
            String payTip = cache.getPayTip();
            showPayTip(payTip);
        }
    }

    private void showPayTip(String tip) {
        // One dialog is created lazily and reused; only its message changes.
        if (payTipDialog == null) {
            payTipDialog = new CommonTipDialog(getActivity());
        }
        payTipDialog.setMessage(tip);
        payTipDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the banner moves the top selector's highlight and refreshes the details.
        topView.selectItem(position);
        showItem(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Only type 0 selections drive this banner.
        if (data.type != 0) {
            return;
        }
        banner.setCurrentItem(data.position);
        // showItem runs here and also from any onPageSelected this move triggers. It only rewrites
        // views from the same item, so running it twice changes nothing.
        showItem(data.position);
    }

    @SuppressLint("StringFormatInvalid")
    private void showItem(int position) {
        // Callers pass an index from the banner or the top view, and that index must lie within
        // guiZuItems.
        if (ListUtil.isEmptyOrNull(guiZuItems)) {
            return;
        }
        selectedItem = guiZuItems.get(position);
        tvShouyue.setText(selectedItem.shouyue);
        if (tvShouyueKt != null) {
            String format = String.format(getResources().getString(R.string.Shop_guizu_shouyue), selectedItem.getGuiZuName(getResources()));
            tvShouyueKt.setText(format);
        }
        tvXufei.setText(selectedItem.xufei);
        tvIntr.setText(selectedItem.intr);
        // For an item in use, the button shows the renew text and the price is xufei; otherwise it
        // shows the open text and the price is shouyue. For example, isusing "1" with xufei "800"
        // sets price to "800".
        if ("1".equals(selectedItem.isusing)) {
            tvKaitong.setText(getResources().getString(R.string.Shop_guizu_xufei));
            guiZuId = selectedItem.id;
            price = selectedItem.xufei;
        } else {
            tvKaitong.setText(getResources().getString(R.string.Shop_guizu_kaitong));
            guiZuId = selectedItem.id;
            price = selectedItem.shouyue;
        }
        tvPointName1.setText(selectedItem.getPriceUnit());
        tvPointName2.setText(selectedItem.getPriceUnit());
        // The grid adapter gets the new item and redraws every cell.
        teQuanAdapter.setBuyItem(selectedItem);
        teQuanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void loadBitmaps() {
        // The pool is created once, and onDestroy shuts it down. The task is handed this screen.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoadTask(this));
    }
}
