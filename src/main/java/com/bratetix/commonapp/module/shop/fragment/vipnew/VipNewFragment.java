/*
 * Shows the VIP offer screen. Backgrounds load on a worker thread, and vip info is requested
 * through GuiZuManager, tagged with this instance's hashCode. When GuiZuListData arrives, it
 * builds a one-page banner from the first recharge item, fills the privileges grid and selects
 * item 0. selectItem sets the price, the units and the open or renew wording based on vip_date.
 * The open button buys with coins through GuiZuManager or goes to a pay chooser, and shows a tip
 * dialog when PriceCache says paying isn't allowed. onDestroy stops the executor, recycles the
 * bitmaps and unregisters from EventBus.
 */
package com.bratetix.commonapp.module.shop.fragment.vipnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuListData;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuManager;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.GuiZuLargeImgAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.adapter.TeQuanAdapter;
import com.bratetix.commonapp.module.shop.fragment.guizu.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;
import com.bratetix.commonapp.pojo.shop.vip.VipInfoData;
import com.bratetix.commonapp.pojo.shop.vip.VipInfoResponse;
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
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class VipNewFragment extends BaseClickActivity implements ViewPager.OnPageChangeListener {

    private RelativeLayout rootLayout;
    private RelativeLayout bannerLayout;
    private ConvenientBanner banner;
    private ImageView bgIv;
    private ImageView fullBgIv;
    private TextView pointName2Tv;
    private TextView pointName1Tv;
    private MyRecyclerView teQuanList;
    private ArrayList<TeQuanItem> teQuanItems;
    private TextView shouyueTv;
    private TextView shouyueKtTv;
    private TextView xufeiTv;
    private TextView kaitongTv;
    private TextView introTv;
    /**
     * Package-private so BitmapLoadTask can reset them. Each turns true once its image is set, so
     * later posts of the same data don't set the image again.
     */
    boolean bgLoaded = false;
    boolean fullBgLoaded = false;
    private GuiZuLargeImgAdapter bannerAdapter;
    private GuiZuBuyItem selectedItem;
    private String selectedId;
    private String selectedMoney;

    private GuiZuManager payHelper;
    private ArrayList<GuiZuBuyItem> buyItems;
    private TeQuanAdapter teQuanAdapter;
    private CommonTipDialog tipDialog;
    /**
     * Used for both the grid layout manager and TeQuanAdapter, so the two always agree on the
     * column count.
     */
    private int spanCount = 2;


    private ExecutorService executor;
    /**
     * Shared with BitmapLoadTask, which creates it if null. onDestroy recycles its bitmaps and
     * clears it.
     */
    BitmapData bitmapData;
    /**
     * Null until the first info result. selectItem and startPay read it without a check; both run
     * only after buyItems is filled, which happens only once vipInfo is non-null.
     */
    private VipInfoResponse vipInfo;
    private String tag;
    /**
     * Used as the root layout's top padding; the other constructors leave it 0.
     */
    private int topPadding;

    public VipNewFragment() {
    }

    public VipNewFragment(int topPadding) {
        this.topPadding = topPadding;
    }

    public VipNewFragment(String tag) {
        this.tag = tag;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        loadBackground();
        initTeQuanList();
        initPayHelper();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        banner = (ConvenientBanner) findViewById(R.id.cb_img);
        bgIv = (ImageView) findViewById(R.id.iv_bg);
        fullBgIv = (ImageView) findViewById(R.id.iv_full_bg);
        pointName2Tv = (TextView) findViewById(R.id.tv_pointname2);
        pointName1Tv = (TextView) findViewById(R.id.tv_pointname1);
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerRL);
        teQuanList = (MyRecyclerView) findViewById(R.id.rv_tq);
        shouyueTv = (TextView) findViewById(R.id.tv_shouyue);
        shouyueKtTv = (TextView) findViewById(R.id.tv_shouyue_kt);
        xufeiTv = (TextView) findViewById(R.id.tv_xufei);
        kaitongTv = (TextView) findViewById(R.id.tv_kaitong);
        introTv = (TextView) findViewById(R.id.tv_intr);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if (rootLayout != null) {

            // Applies the top padding passed to the constructor.
            rootLayout.setPadding(0, topPadding, 0, 0);
        }

        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        // The banner height is the screen width divided by 2.25; for example, 1080 px wide gives
        // 480 px.
        layoutParams.height = (int) (DisplayUtil.getDisplayMetrics(getActivity()).widthPixels / 2.25f);
        bannerLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_vip_new);
    }

    @Override
    protected void onSetListeners(Bundle savedInstanceState) {
        super.onSetListeners(savedInstanceState);
        kaitongTv.setOnClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_kaitong:
                submitPay();
                break;
        }
    }


    private void submitPay() {
        // selectedItem is set only in selectItem, so taps before the info result do nothing.
        if (selectedItem == null) {
            return;
        }
        PriceCache priceCache = PriceCache.getCache(App.getApp());
        if (priceCache.canPay()) {
            // "jinbi" items are bought directly with an empty number string; "money" and any other
            // buy_type both go to the pay chooser.
            if ("jinbi".equals(selectedItem.buy_type)) {
                payHelper.buyGuiZu((BaseActivity) getActivity(), "", selectedItem.id);
            } else if ("money".equals(selectedItem.buy_type)) {
                startPay();
            } else {
                startPay();
            }
        } else {
            showPayTip(priceCache.getPayTip());
        }
    }

    private void startPay() {
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 0);
        GuiZuPayInfo payInfo = new GuiZuPayInfo();
        // Sends the server's Android Alipay and WeChat channel types, plus the chosen id and
        // price, to the PAYCHOOSEACTIVITY route.
        VipInfoData.PayType payType = vipInfo.data.pay_type;
        payInfo.alipaytype = payType.androidalitype;
        payInfo.wxpaytype = payType.androidwxtype;
        payInfo.guizuid = selectedId;
        payInfo.price = selectedMoney;
        intent.putExtra("GUIZUPAYINFO", payInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").navigate(getActivity(), intent);
    }

    private void showPayTip(String payTip) {
        // The dialog is made once and reused, with its message replaced each time.
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(getActivity());
        }
        tipDialog.setMessage(payTip);
        tipDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdownNow also tries to interrupt a load that is still running; a running task may
            // keep going and touch bitmapData after it is cleared below.
            executor.shutdown();
            executor.shutdownNow();
        }
        // Recycling frees the pixel memory; BitmapLoadTask checks isRecycled before it reuses a
        // bitmap.
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Bitmap fullBgBitmap = bitmapData.fullBgBitmap;
            if (fullBgBitmap != null && !fullBgBitmap.isRecycled()) {
                fullBgBitmap.recycle();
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
    public void onGuiZuListResult(GuiZuListData guiZuListData) {
        // only handle results requested by this instance
        if (hashCode() != guiZuListData.hashCode) {
            return;
        }
        vipInfo = guiZuListData.vipInfo;
        if (vipInfo == null) {
            return;
        }
        // Sets the type on the shared event object, so subscribers that handle it later see the
        // changed value.
        guiZuListData.type = GuiZuListData.TYPE_GUIZU;
        buyItems = new ArrayList<GuiZuBuyItem>();
        // Only the first recharge entry is offered, and recharge must not be empty.
        buyItems.add(vipInfo.data.recharge.get(0));

        // teQuanItems is the list the adapter holds, so it is refilled in place. That needs
        // initTeQuanList to have run, which onInitData does before it sends the request.
        teQuanItems.clear();
        teQuanItems.addAll(vipInfo.tequan);

        initBanner(buyItems);
        selectItem(0);
    }

    private void initTeQuanList() {
        teQuanItems = new ArrayList<>();
        teQuanAdapter = new TeQuanAdapter(getActivity(), teQuanItems);
        teQuanAdapter.setLayoutType(106);
        teQuanAdapter.setSpanCount(spanCount);
        teQuanAdapter.setListView(teQuanList);
        teQuanList.setLayoutManager(new AutoMeasureGrideLayoutManager(getActivity(), spanCount));
        teQuanList.setAdapter(teQuanAdapter);
    }

    private void loadBackground() {
        // Made once; a cached pool runs each submitted load on its own thread.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoadTask(this));
    }

    private void initPayHelper() {
        if (payHelper == null) {
            payHelper = new GuiZuManager(getActivity().getApplication());
        }
        // The tag pairs with the hashCode check in onGuiZuListResult, so results requested by
        // other instances are ignored.
        payHelper.setRequestTag(hashCode());
        payHelper.loadVipInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        // Each image is set at most once until BitmapLoadTask resets its flag. fullBgIv is
        // null-checked, so a layout without it still works.
        if (data != null && data.type == BitmapData.TYPE_GUIZU) {
            if (!bgLoaded) {
                Bitmap bitmap = data.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bgIv.setImageBitmap(bitmap);
                    bgLoaded = true;
                }
            }
            if (fullBgIv != null && !fullBgLoaded) {
                Bitmap fullBitmap = data.fullBgBitmap;
                if (fullBitmap != null && !fullBitmap.isRecycled()) {
                    fullBgIv.setImageBitmap(fullBitmap);
                    fullBgLoaded = true;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Only selections of type 0 move this banner.
        if (data.type != 0) {
            return;
        }
        banner.setCurrentItem(data.position);
        selectItem(data.position);
    }

    private void initBanner(ArrayList<GuiZuBuyItem> buyItems) {
        bannerAdapter = new GuiZuLargeImgAdapter(getActivity(), buyItems, 106);
        banner.setAdapter(bannerAdapter);
        // Looping is turned off, and the offscreen limit equals the item count, so every page
        // stays alive; here that is one page.
        banner.setCanLoop(false);
        banner.getViewPager().setOffscreenPageLimit(buyItems.size());
    }

    @SuppressLint("StringFormatInvalid")
    private void selectItem(int position) {
        // Returns early until the info result has filled buyItems.
        if (ListUtil.isEmptyOrNull(buyItems)) {
            return;
        }
        selectedItem = buyItems.get(position);
        shouyueTv.setText(selectedItem.money);
        selectedId = selectedItem.id;
        selectedMoney = selectedItem.money;
        // A non-empty vip_date means the user already has VIP: the button shows renew text and is
        // not selected, and the date appears. Otherwise it shows open text, is selected, and the
        // date line is hidden.
        if (!StringUtil.isEmptyOrNull(vipInfo.data.vip_date)) {
            kaitongTv.setSelected(false);
            kaitongTv.setText(getResources().getString(R.string.Shop_vipnew_xufei));
            shouyueKtTv.setText(getResources().getString(R.string.Shop_vipnew_pre_xufei));
            introTv.setText(vipInfo.data.vip_date);
            introTv.setVisibility(View.VISIBLE);
        } else {
            kaitongTv.setSelected(true);
            kaitongTv.setText(getResources().getString(R.string.Shop_vipnew_kaitong));
            shouyueKtTv.setText(getResources().getString(R.string.Shop_vipnew_shouyue));
            introTv.setVisibility(View.GONE);
        }
        pointName1Tv.setText(selectedItem.getPriceUnit());
        pointName2Tv.setText(selectedItem.getPriceUnit());
        // The adapter is given the selected item before the refresh, so the grid is drawn for that
        // item.
        teQuanAdapter.setBuyItem(selectedItem);
        teQuanAdapter.notifyDataSetChanged();
    }


}
