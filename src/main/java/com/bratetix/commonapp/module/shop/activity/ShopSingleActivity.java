/*
 * Hosts a paged shop screen whose pages come from a loaded list of top items. loadData asks
 * ShopTopListHelper for type 0 items, and the list comes back as a ShopTopData EventBus event.
 * That event fills the top tab view and builds one fragment per recognised item type into the
 * banner's pager. Swipes and tab clicks are kept in step through pageTopIndexes, and each page
 * change retints the back icon and shows the filter button only for lianghao. Zuojia pages drive
 * the shared giftView through GiftViewController, while lifecycle callbacks stop, pause and
 * release it.
 */
package com.bratetix.commonapp.module.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.feature.shop.zuojia.fragment.ZuojiaGiftFragment;
import com.bratetix.commonapp.feature.shop.zuojia.fragment.callback.GiftCallback;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.ChargeFragment;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonListFragment;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuFragment;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.FilterToggleEvent;
import com.bratetix.commonapp.module.shop.fragment.lianghao.LiangHaoFragment;
import com.bratetix.commonapp.module.shop.fragment.vip.VipFragment;
import com.bratetix.commonapp.module.shop.fragment.vipnew.VipNewFragment;
import com.bratetix.commonapp.module.shop.topview.ItemSelectData;
import com.bratetix.commonapp.module.shop.topview.ShopTopData;
import com.bratetix.commonapp.module.shop.topview.ShopTopListHelper;
import com.bratetix.commonapp.module.shop.topview.ShopTopView;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.widget.fragment.web.WebViewFragment;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopSingleActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    private RelativeLayout shopLayout;
    private RelativeLayout leftLayout;
    private ImageView filterView;
    private RelativeLayout topLayout;
    private ImageView backView;
    private ShopTopView topView;
    private ConvenientBanner banner;
    private TextView titleView;
    /**
     * Package-private so GiftViewController can reach it; the layout may lack it, so every use
     * here checks for null first.
     */
    LuxGiftView giftView;
    /**
     * Status bar height plus top bar height, set in initViews only when the layout has rl_shop.
     * While it is zero, pages are built with their no-argument constructors instead of being given
     * an offset.
     */
    private int statusBarOffset;

    private ShopTopListHelper topPresenter;
    private ArrayList<ShopTopItem> topItems;
    private ArrayList<BaseClickActivity> pageFragments;
    /**
     * Entry p holds the topItems index shown on page p. The two differ when an item has an
     * unrecognised type and gets no page: items [vip, unknown, guizu] give two pages and this list
     * [0, 2].
     */
    private final ArrayList<Integer> pageTopIndexes = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private GiftCallback giftCallback;

    private String title;
    private boolean filterOn = false;

    /**
     * Created lazily and shared by every zuojia page built in buildPages.
     */
    private GiftCallback getGiftCallback() {
        if (giftCallback == null) {
            giftCallback = new GiftViewController(this);
        }
        return giftCallback;
    }

    /**
     * The helper is created once and reused on later loads. Type 0 must match the check in
     * onGetTopList, which ignores lists of any other type.
     */
    private void loadTopItems() {
        if (topPresenter == null) {
            topPresenter = new ShopTopListHelper(this.getApplication(), this);
            topPresenter.setType(0);
        }
        topPresenter.load();
    }

    /**
     * A page index, not a topItems index. -1 means not chosen yet: the SHOPINDEX extra may set it,
     * otherwise buildPages takes the page of the first selected item, and falls back to 0.
     */
    private int selectedIndex = -1;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        selectedIndex = intent.getIntExtra("SHOPINDEX", -1);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy; onGetTopList and onTopItemClick receive events
        // only while registered.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onScreenHidden() {
        super.onScreenHidden();
        // Stops any running gift animation once the screen is no longer shown.
        if (giftView != null) {
            giftView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (giftView != null) {
            // The gift view is released before the EventBus registration is dropped and the base
            // class tears down.
            giftView.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        leftLayout = (RelativeLayout) findViewById(R.id.leftRL);
        filterView = (ImageView) findViewById(R.id.iv_filter);
        topLayout = (RelativeLayout) findViewById(R.id.rl_shop_top);
        backView = (ImageView) findViewById(R.id.iv_back);
        topView = (ShopTopView) findViewById(R.id.shopTopView);
        banner = (ConvenientBanner) findViewById(R.id.cb_shop);
        titleView = (TextView) findViewById(R.id.tv_title);
        giftView = (LuxGiftView) findViewById(R.id.luxGiftView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        if (shopLayout != null) {
            // Needs topLayout from findViews and its fixed layout height. For example, a 60 px
            // status bar and a 120 px top bar give an offset of 180 px, which is passed to the
            // page fragments.
            statusBarOffset = DisplayUtil.getStatusBarHeight(this) + topLayout.getLayoutParams().height;
            setBackIconDark(false);
        }

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_single);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        if (filterView != null) {
            filterView.setOnClickListener(this);
        }
        backView.setOnClickListener(this);

        // Swipes on the banner come back to onPageSelected, which keeps the top view and the back
        // icon in step.
        banner.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the page position to its topItems index. If the mapping is shorter than the
        // position, the position itself is used.
        int topIndex = position < pageTopIndexes.size() ? pageTopIndexes.get(position) : position;
        if (shopLayout != null) {
            if (topItems != null && topIndex < topItems.size()) {
                ShopTopItem shopTopItem = topItems.get(topIndex);
                // Only guizu and vip_new pages keep the white back icon; all other known types
                // switch it to black.
                if (!shopTopItem.type.equals("guizu") && !shopTopItem.type.equals("vip_new")) {
                    setBackIconDark(true);
                } else {
                    setBackIconDark(false);
                }

                // The filter button only applies to lianghao pages, whose toggle is broadcast from
                // onClick.
                if (shopTopItem.type.equals("lianghao")) {
                    filterView.setVisibility(View.VISIBLE);
                } else {
                    filterView.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when the layout has no rl_shop, so the tab highlight always follows the page.
        topView.selectItem(topIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_filter:
                FilterToggleEvent event = new FilterToggleEvent();
                // Flips the stored state and posts the new value, so subscribers always receive
                // the state after this click.
                if (filterOn) {
                    filterOn = false;
                    event.on = filterOn;
                } else {
                    filterOn = true;
                    event.on = filterOn;
                }
                EventBus.getDefault().post(event);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(ShopTopData event) {
        // Lists loaded for another type are ignored, so only the type 0 request from loadTopItems
        // builds pages.
        if (event.type != 0) {
            return;
        }
        topItems = event.items;
        topView.setData(this, topItems);
        buildPages(event.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData event) {
        // Tab clicks carry a topItems index, which is looked up back to a page. An item that
        // produced no page gives -1 and is ignored.
        int page = pageTopIndexes.indexOf(event.position);
        if (page != -1) {
            banner.setCurrentItem(page);
        }
    }

    /**
     * Adds one fragment per known type in list order; an unknown type adds nothing, so
     * pageTopIndexes keeps the topItems index of each page.
     */
    private void buildPages(ArrayList<ShopTopItem> pageItems) {
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        for (int i = 0; i < pageItems.size(); i++) {
            ShopTopItem shopTopItem = pageItems.get(i);
            // The page count before this item. Comparing it with the size after the type checks
            // shows whether this item added a page.
            int pageCount = pageFragments.size();
            if (selectedIndex == -1) {
                if (shopTopItem.selected) {
                    // Stores the page index, not i. With items [unknown, vip(selected)], vip
                    // becomes page 0, so 0 is stored rather than 1.
                    selectedIndex = pageCount;
                }
            }
            // This check stands outside the else-if chain below. Because "zuojia" matches none of
            // those types, it still adds exactly one page.
            if ("zuojia".equals(shopTopItem.type)) {

                ZuojiaGiftFragment zuojiaGiftFragment;
                if (statusBarOffset == 0) {
                    zuojiaGiftFragment = new ZuojiaGiftFragment();
                } else {
                    zuojiaGiftFragment = new ZuojiaGiftFragment(statusBarOffset);
                }
                // Only layouts with a giftView get the callback, so zuojia pages elsewhere cannot
                // trigger gift playback.
                if (giftView != null) {
                    zuojiaGiftFragment.setGiftCallback(getGiftCallback());
                }
                pageFragments.add(zuojiaGiftFragment);
            }
            if ("emoticon".equals(shopTopItem.type)) {
                EmoticonListFragment emoticonListFragment;
                if (statusBarOffset == 0) {
                    emoticonListFragment = new EmoticonListFragment();
                } else {
                    emoticonListFragment = new EmoticonListFragment(statusBarOffset);
                }
                pageFragments.add(emoticonListFragment);
            } else if ("lianghao".equals(shopTopItem.type)) {
                LiangHaoFragment liangHaoFragment;
                if (statusBarOffset == 0) {
                    liangHaoFragment = new LiangHaoFragment();
                } else {
                    liangHaoFragment = new LiangHaoFragment(statusBarOffset);
                }
                pageFragments.add(liangHaoFragment);
            } else if ("vip".equals(shopTopItem.type)) {
                VipFragment vipFragment;
                if (statusBarOffset == 0) {
                    vipFragment = new VipFragment();
                } else {
                    vipFragment = new VipFragment(statusBarOffset);
                }
                pageFragments.add(vipFragment);
            } else if ("guizu".equals(shopTopItem.type)) {
                GuiZuFragment guiZuFragment;
                if (statusBarOffset == 0) {
                    guiZuFragment = new GuiZuFragment();
                } else {
                    guiZuFragment = new GuiZuFragment(statusBarOffset);
                }
                pageFragments.add(guiZuFragment);
            } else if ("charge".equals(shopTopItem.type)) {
                ChargeFragment chargeFragment = new ChargeFragment();
                pageFragments.add(chargeFragment);
            } else if ("webview".equals(shopTopItem.type)) {
                // The page's URL is the item's URL with the cached user token appended, passed
                // under the "URL" argument. A raw cast adds this plain Fragment to the list
                // declared for BaseClickActivity.
                Fragment fragment = new WebViewFragment();
                Bundle args = new Bundle();
                String url = UrlBuilder.appendToken(shopTopItem.url, UserCache.getInstance().getCache().token);
                args.putString("URL", url);
                fragment.setArguments(args);
                ((ArrayList) pageFragments).add(fragment);
            } else if ("vip_new".equals(shopTopItem.type)) {
                VipNewFragment vipFragment;
                if (statusBarOffset == 0) {
                    vipFragment = new VipNewFragment();
                } else {
                    vipFragment = new VipNewFragment(statusBarOffset);
                }
                pageFragments.add(vipFragment);
            }
            // Recorded only when a page was added, which keeps page positions and item indexes
            // aligned.
            if (pageFragments.size() > pageCount) {
                pageTopIndexes.add(i);
            }
        }
        // Neither the intent nor any selected item chose a page, so the first one is shown.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        pagerAdapter = new PagerAdapter(this, getSupportFragmentManager(), pageFragments);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        banner.getViewPager().setOffscreenPageLimit(1);
        banner.setCurrentItem(selectedIndex);
        // Called directly so the back icon, filter button and tab highlight match the first page
        // shown. Without it they depend on the banner reporting a change.
        onPageSelected(selectedIndex);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Starts the asynchronous top list load; pages only appear once onGetTopList receives the
        // result.
        loadTopItems();
        if (giftView != null) {
            giftView.init();
        }
    }

    private void setBackIconDark(boolean dark) {
        if (dark) {
            backView.setImageResource(R.drawable.shape_top_back_black);
        } else {
            backView.setImageResource(R.drawable.shape_top_back_white);
        }
    }

    /**
     * Adds nothing to BaseFragmentPagerAdapter beyond fixing the element type.
     */
    private class PagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public PagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickActivity> data) {
            super(context, fm, data);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (giftView != null) {
            // Pauses the gift animation while the activity is paused; onScreenHidden stops it and
            // onDestroy releases it.
            giftView.pause();
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ShopSingleActivity.class);
        activity.startActivity(intent);
    }
}
