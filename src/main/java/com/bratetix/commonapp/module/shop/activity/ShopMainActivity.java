/*
 * Shop screen whose pages are built from a top-tab list loaded at runtime. afterOnCreate asks
 * ShopTopListHelper with type 0 to load the list, and the result arrives on the main thread
 * through the ShopTopData subscriber. That subscriber fills the tab bar and then builds one
 * fragment per recognised item type into a pager inside a ConvenientBanner, opening at the page
 * index from the intent. Tab taps arrive as ItemSelectData events and move the pager, while page
 * swipes select the matching tab, so tab and page indices must line up.
 */
package com.bratetix.commonapp.module.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.feature.shop.zuojia.fragment.ZuojiaGiftFragment;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.ChargeFragment;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuFragment;
import com.bratetix.commonapp.module.shop.fragment.lianghao.LiangHaoFragment;
import com.bratetix.commonapp.module.shop.fragment.vip.VipFragment;
import com.bratetix.commonapp.module.shop.topview.ItemSelectData;
import com.bratetix.commonapp.module.shop.topview.ShopTopData;
import com.bratetix.commonapp.module.shop.topview.ShopTopListHelper;
import com.bratetix.commonapp.module.shop.topview.ShopTopView;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.widget.fragment.web.WebViewFragment;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.ui.base.BaseClickFragment;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopMainActivity extends BaseMainWithTitleActivity implements ViewPager.OnPageChangeListener {

    private ConvenientBanner convenientBanner;
    private MainBottomView_B mainBottomView;
    private ShopTopView shopTopView;

    /**
     * Created once, with type 0 fixed before the first load, and reused on later loads.
     */
    private ShopTopListHelper listHelper;

    private ArrayList<BaseClickFragment> fragments;
    private ShopPagerAdapter adapter;

    /**
     * Pager page to show first once the fragments exist; it comes from the SHOPINDEX extra.
     */
    private int shopIndex;

    /**
     * The list is not returned here; load delivers it later as a ShopTopData event handled by
     * onGetTopList.
     */
    private void initTopView() {
        if (listHelper == null) {
            listHelper = new ShopTopListHelper(getApplication(), this);
            listHelper.setType(0);
        }
        listHelper.load();
    }

    /**
     * Pages are added in item order, so page i matches tab i only while every item's type is one
     * of those below; any other type adds no page.
     */
    private void addFragments(ArrayList<ShopTopItem> items) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        for (int i = 0; i < items.size(); i++) {
            ShopTopItem item = items.get(i);

            if ("zuojia".equals(item.type)) {
                ZuojiaGiftFragment fragment = new ZuojiaGiftFragment();
                fragments.add(fragment);
            } else if ("lianghao".equals(item.type)) {
                LiangHaoFragment fragment = new LiangHaoFragment();
                fragments.add(fragment);
            } else if ("vip".equals(item.type)) {
                VipFragment fragment = new VipFragment();
                fragments.add(fragment);
            } else if ("guizu".equals(item.type)) {
                GuiZuFragment fragment = new GuiZuFragment();
                fragments.add(fragment);
            } else if ("charge".equals(item.type)) {
                ChargeFragment fragment = new ChargeFragment();
                fragments.add(fragment);
            } else if ("webview".equals(item.type)) {
                Fragment fragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                // The web page gets the item URL with the current user's token added by
                // UrlBuilder, under the URL argument key.
                bundle.putString("URL", UrlBuilder.addToken(item.url, UserCache.getInstance().getCache().token));
                fragment.setArguments(bundle);
                // the web page is not a typed page fragment, so it goes in through the raw list
                ((ArrayList) fragments).add(fragment);
            }
        }

        // The adapter is built only after the loop, so the pager always receives the complete
        // fragment list at once.
        adapter = new ShopPagerAdapter(this, getSupportFragmentManager(), fragments);
        convenientBanner.setAdapter(adapter);
        // Keeps at most one page on each side of the current page alive.
        convenientBanner.getViewPager().setOffscreenPageLimit(1);
        // Applied here rather than at startup because there are no pages to select until the list
        // has loaded.
        convenientBanner.setCurrentItem(shopIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the highlighted tab in step with a swiped page; the opposite direction goes
        // through onTopItemClick.
        shopTopView.selectItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ShopPagerAdapter extends BaseFragmentPagerAdapter<BaseClickFragment> {

        public ShopPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickFragment> items) {
            super(context, fm, items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(ShopTopData data) {
        // Other screens may load lists of another type; this screen only uses the type 0 list it
        // requested.
        if (data.type != 0) {
            return;
        }
        // The tab bar is filled before the pages are built, from the same list, so both follow the
        // same order.
        shopTopView.setData(this, data.items);
        addFragments(data.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // The tab position is used directly as the page index.
        convenientBanner.setCurrentItem(data.position);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // Without the extra the shop opens on page 1, the second page, not the first.
        shopIndex = intent.getIntExtra("SHOPINDEX", 1);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        mainBottomView = (MainBottomView_B) findViewById(R.id.mainBottom_B);
        shopTopView = (ShopTopView) findViewById(R.id.shopTopView);
        convenientBanner = (ConvenientBanner) findViewById(R.id.cb_shop);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        mainBottomView.loadResources(getApplication(), this);
        // Marks this screen's tab, index 1, in the shared bottom navigation bar.
        mainBottomView.selectTab(1);
        convenientBanner.setOnPageChangeListener(this);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_main);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        mainBottomView.bindClickListeners();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Starts the list load only once the views and listeners exist, since the reply fills
        // shopTopView and convenientBanner.
        initTopView();
    }
}
