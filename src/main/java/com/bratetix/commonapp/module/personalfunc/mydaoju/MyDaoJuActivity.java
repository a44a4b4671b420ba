/*
 * Shows the user's owned items in one of two layouts, chosen by which views the inflated layout
 * contains. When a DaojuTopView is present, it asks ShopTopListHelper for the type-1 tab list,
 * drops emoticon tabs, and builds one fragment page per remaining tab in a ConvenientBanner. It
 * then keeps the tab strip, the pager and selectedTopItem in step. Without that view, each resume
 * reloads the lianghao and zuojia lists and refreshes the VIP and guizu rows from UserCache, with
 * list results handled as EventBus events on the main thread. The shop buttons all open one shop
 * page, told which tab to show by a SHOPINDEX extra.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.GuiZhuLevelText;
import com.bratetix.commonapp.config.VipLevelText;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.BuyZuojiaEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyGuiZuFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyLiangHaoFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.DaoJuFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.LiangHaoListLoader;
import com.bratetix.commonapp.module.personalfunc.mydaoju.topview.DaojuTopView;
import com.bratetix.commonapp.module.personalfunc.mydaoju.topview.ItemSelectData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaToZuoJiaEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaListLoader;
import com.bratetix.commonapp.module.shop.topview.ShopTopListHelper;
import com.bratetix.commonapp.module.shop.topview.ShopTopData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的道具
 */
public class MyDaoJuActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    /**
     * Mode values for from: read from the "from" extra and passed to each MyGuiZuFragment through
     * setMode.
     */
    public final static int TYPE_FIRST = 0;
    public final static int TYPE_SECOND = 1;

    private int from = TYPE_FIRST;

    /**
     * Optional page title from the TITLE extra; when it is null or empty the title view keeps its
     * layout text.
     */
    private String title;
    /**
     * Loaded in initData from a string resource and shown in place of a day count when a lianghao
     * has no expiry.
     */
    private String noExpireText;
    private ShopTopListHelper shopTopViewHelper;

    private ImageView backImage;
    private TextView liangHaoText;
    private TextView zuoJiaText;
    private TextView guiZhuText;
    private TextView vipText;
    private TextView liangHaoDayText;
    private TextView liangHaoUnitText;
    private TextView zuoJiaDayText;
    private TextView guiZhuDayText;
    private TextView vipDayText;
    private LinearLayout liangHaoLayout;
    private LinearLayout zuoJiaLayout;
    private LinearLayout guiZhuLayout;
    private View guiZhuLine;
    private LinearLayout vipLayout;
    private View vipLine;
    private TextView titleText;
    private RelativeLayout rightLayout;
    private TextView goShopText;


    private ConvenientBanner banner;
    private RelativeLayout topLayout;

    /**
     * Both lists start empty in initData and are replaced only by non-empty lists from events, so
     * an empty event keeps the last shown items.
     */
    private ArrayList<MyLiangHaoItem> liangHaoItems;
    private ArrayList<MyHorseItem> horseItems;

    private LiangHaoListLoader liangHaoListLoader;
    private ZuoJiaListLoader zuoJiaListLoader;

    private DaojuTopView topView;
    /**
     * Tabs from the latest type-1 event after emoticon items are removed; pager positions are used
     * as indices into it.
     */
    private ArrayList<ShopTopItem> topItems;
    private ArrayList<BaseFragment> pageFragments;
    private TopPagerAdapter pagerAdapter;
    /**
     * Page to show first. readIntent sets it from SHOPINDEX, defaulting to 0; while it is still
     * -1, setupPages takes the first tab flagged selected instead.
     */
    private int shopIndex = -1;//当前选择页面
    /**
     * Status bar height plus top bar height, handed to every page fragment; it stays 0 when the
     * layout has no banner.
     */
    private int topOffset;
    /**
     * Tab whose shop the go-shop button opens; null until a page is selected or the button
     * resolves it from shopIndex.
     */
    private ShopTopItem selectedTopItem;

    /**
     * @param context
     * @param intent  intent将路由该页面并传递相关参数
     */
    public static void start(Context context, Intent intent) {
        // A given intent keeps its extras and only gets this class as its target.
        if (intent == null) {
            intent = new Intent(context, MyDaoJuActivity.class);
        } else {
            intent.setClass(context, MyDaoJuActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events posted during that call are not missed;
        // onDestroy unregisters before its own super call.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // topView is null only in the layout without the tab strip. There, the summary rows are
        // reloaded on every resume, so values changed elsewhere show up when the user returns.
        if (topView == null) {
            loadLiangHaoList();
            loadZuoJiaList();
            refreshVip();
            refreshGuiZhuLevel();
        }

    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        title = intent.getStringExtra("TITLE");
        shopIndex = intent.getIntExtra("SHOPINDEX", 0);
        from = intent.getIntExtra("from", TYPE_FIRST);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = findViewById(R.id.iv_back);
        liangHaoText = findViewById(R.id.tv_lianghao);
        zuoJiaText = findViewById(R.id.tv_zuojia);
        guiZhuText = findViewById(R.id.tv_guizu);
        vipText = findViewById(R.id.tv_vip);
        liangHaoUnitText = findViewById(R.id.tv_unit_lianghao);
        liangHaoDayText = findViewById(R.id.tv_day_lianghao);
        zuoJiaDayText = findViewById(R.id.tv_day_zuojia);
        guiZhuDayText = findViewById(R.id.tv_day_guizu);
        vipDayText = findViewById(R.id.tv_day_vip);
        liangHaoLayout = findViewById(R.id.lianghaoLL);
        zuoJiaLayout = findViewById(R.id.zuojiaLL);
        guiZhuLayout = findViewById(R.id.guizuLL);
        vipLayout = findViewById(R.id.vipLL);
        guiZhuLine = findViewById(R.id.guizuline);
        vipLine = findViewById(R.id.vipline);
        titleText = findViewById(R.id.tv_title);

        rightLayout = findViewById(R.id.rightRL);
        goShopText = findViewById(R.id.tv_go_shop_page);
        banner = findViewById(R.id.cb_daoju);
        topView = findViewById(R.id.daojuTopView);
        topLayout = findViewById(R.id.rl_daoju_top);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (banner != null) {
            // Example: a 24 px status bar and a 48 px top bar give topOffset 72. It is computed
            // only when the banner exists, since only that layout builds the page fragments that
            // take it.
            topOffset = DisplayUtil.getStatusBarHeight(this) + topLayout.getLayoutParams().height;
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }

        // Shows the guizu row and hides the VIP row; views absent from the layout are skipped.
        if (guiZhuLine != null) {
            guiZhuLine.setVisibility(View.VISIBLE);
        }
        if (guiZhuLayout != null) {
            guiZhuLayout.setVisibility(View.VISIBLE);
        }
        if (vipLine != null) {
            vipLine.setVisibility(View.GONE);
        }
        if (vipLayout != null) {
            vipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mydaoju);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // backImage is used without a null check, so both layouts must contain iv_back; every
        // other view may be missing and is checked.
        backImage.setOnClickListener(this);
        if (goShopText != null) {
            goShopText.setOnClickListener(this);
        }
        if (liangHaoLayout != null) {
            liangHaoLayout.setOnClickListener(this);
        }
        if (zuoJiaLayout != null) {
            zuoJiaLayout.setOnClickListener(this);
        }
        if (guiZhuLayout != null) {
            guiZhuLayout.setOnClickListener(this);
        }
        if (vipLayout != null) {
            vipLayout.setOnClickListener(this);
        }
        if (banner != null) {
            banner.setOnPageChangeListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(ShopTopData data) {
        // Only the tab list of type 1 is handled, matching the type set in loadTopView; other
        // types are ignored here.
        if (data.type != 1) {
            return;
        }
        this.topItems = data.items;
        // Removes emoticon entries in place through the iterator, which avoids a
        // ConcurrentModificationException. Since topItems is the event's own list, data.items
        // shrinks too.
        Iterator<ShopTopItem> iterator = topItems.iterator();
        while (iterator.hasNext()) {
            ShopTopItem item = iterator.next();
            if (item.type.equals("emoticon")) {//过滤表情贴图
                iterator.remove();
            }
        }
        // The tab strip and the pages are built from the same filtered list.
        topView.setItems(this, topItems);
        setupPages(topItems);
    }

    private void setupPages(ArrayList<ShopTopItem> topItems) {
        // Builds one page per tab of type zuojia, lianghao, guizu or vip_new, in tab order; tabs
        // of any other type get no page. The list is created once and then appended to.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        for (int i = 0; i < topItems.size(); i++) {
            ShopTopItem topItem = topItems.get(i);
            // Only the first tab flagged selected is taken, because shopIndex stops being -1 once
            // set.
            if (shopIndex == -1) {
                if (topItem.selected) {
                    shopIndex = i;
                }
            }

            if ("zuojia".equals(topItem.type)) {
                DaoJuFragment zuoJiaShopFragment = new DaoJuFragment(topOffset);
                pageFragments.add(zuoJiaShopFragment);
            } else if (("lianghao".equals(topItem.type))) {
                MyLiangHaoFragment liangHaoShopFragment = new MyLiangHaoFragment(topOffset);
                pageFragments.add(liangHaoShopFragment);
            } else if (("guizu".equals(topItem.type)) || ("vip_new".equals(topItem.type))) {
                MyGuiZuFragment guiZuShopFragment = new MyGuiZuFragment(topOffset);
                guiZuShopFragment.setMode(from);
                // guizu and vip_new share MyGuiZuFragment, and this flag tells it which of the two
                // it shows.
                guiZuShopFragment.setVip("vip_new".equals(topItem.type));
                pageFragments.add(guiZuShopFragment);
            }
        }
        pagerAdapter = new TopPagerAdapter(this, getSupportFragmentManager(), pageFragments);
        banner.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive while swiping rather
        // than recreating it.
        banner.getViewPager().setOffscreenPageLimit(pageFragments.size());
        // Example: with pages zuojia, lianghao, guizu and shopIndex 1, the pager opens on the
        // lianghao page.
        banner.setCurrentItem(shopIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        noExpireText = getResources().getString(R.string.MLiangHao_txt_4);
        liangHaoItems = new ArrayList<>();
        horseItems = new ArrayList<>();
        // Returns at once when the layout has no tab strip; otherwise the tab list arrives later
        // through onGetTopList.
        loadTopView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The guizu and VIP rows both open the shop with SHOPINDEX 0.
            case R.id.guizuLL:
            case R.id.vipLL:
                openGuiZhuShop();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.lianghaoLL: //打开我的靓号
                ActivityRouter.getActivity("MYLIANGHAOACTIVITY").start(this, null);
                break;
            case R.id.tv_go_shop_page:
                // If no page has been selected yet, falls back to the tab at shopIndex, or to the
                // first tab when shopIndex is negative; with no tabs, nothing opens.
                if (selectedTopItem == null) {
                    if (!ListUtil.isEmptyOrNull(topItems)) {
                        if (shopIndex >= 0) {
                            selectedTopItem = topItems.get(shopIndex);
                        }else {
                            selectedTopItem = topItems.get(0);
                        }
                    }
                }
                if (selectedTopItem != null) {
                    // Both branches on from open the same shop, so the choice depends only on tab
                    // type: guizu or vip_new gives SHOPINDEX 0, zuojia gives 1, lianghao gives 2.
                    if ("zuojia".equals(selectedTopItem.type)) {
                        if (from == TYPE_SECOND) {
                            openZuoJiaShop();
                        } else {
                            openZuoJiaShop();
                        }
                    } else if ("lianghao".equals(selectedTopItem.type)) {
                        if (from == TYPE_SECOND) {
                            openLiangHaoShop();
                        } else {
                            openLiangHaoShop();
                        }
                    } else if (("guizu".equals(selectedTopItem.type)) || ("vip_new".equals(selectedTopItem.type))) {
                        if (from == TYPE_SECOND) {
                            openGuiZhuShop();
                        } else {
                            openGuiZhuShop();
                        }
                    }
                }
                break;
            case R.id.zuojiaLL: //打开我的坐骑
                ActivityRouter.getActivity("MYZUOJIAACTIVITY").start(this, null);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip highlight and selectedTopItem in step with a swipe, using the page
        // position directly as an index into topItems.
        topView.selectItem(position);
        if (!ListUtil.isEmptyOrNull(topItems)) {
            selectedTopItem = topItems.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The three open methods differ only in SHOPINDEX (0 guizu, 1 zuojia, 2 lianghao), and all
     * route to the same key.
     */
    private void openGuiZhuShop() {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 0);
        ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
    }

    private void openZuoJiaShop() {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 1);
        ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
    }

    private void openLiangHaoShop() {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 2);
        ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
    }

    private void loadZuoJiaList() {
        // Created once and reused, so each later resume only triggers a new load.
        if (zuoJiaListLoader == null) {
            zuoJiaListLoader = new ZuoJiaListLoader(getApplication());
        }
        zuoJiaListLoader.load();
    }

    private void loadLiangHaoList() {
        if (liangHaoListLoader == null) {
            liangHaoListLoader = new LiangHaoListLoader(getApplication());
        }
        liangHaoListLoader.loadList();
    }

    private void loadTopView() {
        if (topView == null) {
            return;
        }
        if (shopTopViewHelper == null) {
            // setType(1) matches the type filter in onGetTopList.
            shopTopViewHelper = new ShopTopListHelper(getApplication(), this);
            shopTopViewHelper.setType(1);
        }
        shopTopViewHelper.load();
    }


    private void refreshVip() {
        if (vipText == null || vipDayText == null) {
            return;
        }
        UserCache cache = UserCache.getInstance().getCache();
        // An end time in ms that is 0 or below, or one already passed, shows the level 0 name and
        // 0 days.
        long vipTimeUtilMS = cache.getVipTimeUtilMS();
        if (vipTimeUtilMS > 0) {
            long disMS = vipTimeUtilMS - DateUtil.getCurrentMS();
            if (disMS > 0) {
                // Any exception while converting viplevel to an int falls back to the level 0
                // name.
                try {
                    vipText.setText(VipLevelText.getLevelName(getResources(), Integer.valueOf(cache.viplevel)));
                } catch (Exception e) {
                    vipText.setText(VipLevelText.getLevelName(getResources(), 0));
                }
                // Whole days left, rounded down: 1.5 days (129,600,000 ms) shows 1.
                int day = (int) (disMS / (1000 * 60 * 60 * 24));
                vipDayText.setText(String.valueOf(day));
            } else {
                vipText.setText(VipLevelText.getLevelName(getResources(), 0));
                vipDayText.setText("0");
            }
        } else {
            vipText.setText(VipLevelText.getLevelName(getResources(), 0));
            vipDayText.setText("0");
        }
    }

    private void refreshGuiZhuLevel() {
        if (guiZhuText == null || guiZhuDayText == null) {
            return;
        }
        UserCache cache = UserCache.getInstance().getCache();
        int level = cache.getGuiZhuLevel();
        // Both branches show the name for the stored level; only a level above 0 shows the stored
        // guizu time instead of 0.
        if (level > 0) {
            guiZhuText.setText(GuiZhuLevelText.getLevelName(getResources(), level));
            guiZhuDayText.setText(cache.getGuiZhuTime());
        } else {
            guiZhuText.setText(GuiZhuLevelText.getLevelName(getResources(), level));
            guiZhuDayText.setText("0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyLiangHaoListData data) {
        // Only the layout without the tab strip has these summary rows to fill.
        if (topView != null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(data.list)) {
            liangHaoItems = data.list;
        }
        MyLiangHaoItem activeItem = getActiveLiangHao();
        if (activeItem != null) {
            liangHaoText.setText(activeItem.haoma);
            // Only a number that haoma_info flags as lianghao can expire. Other numbers, and a
            // lianghao with an empty expiration, show noExpireText and hide the day unit.
            if (activeItem.haoma_info.isLiangHao()) {
                String expiration = activeItem.expiration;
                if (TextUtils.isEmpty(expiration)) { //长期
                    liangHaoDayText.setText(noExpireText);
                    liangHaoUnitText.setVisibility(View.GONE);
                } else {
                    // Example: an expiration 3 days 5 hours ahead gives 3; a past expiration gives
                    // a negative count, which is clamped to 0.
                    long longTime = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss");
                    long dis = longTime - DateUtil.getCurrentMS();
                    long result = dis / (1000 * 60 * 60 * 24);
                    if (result < 0) {
                        result = 0;
                    }
                    liangHaoDayText.setText(String.valueOf(result));
                    liangHaoUnitText.setVisibility(View.VISIBLE);
                }
            } else {
                liangHaoDayText.setText(noExpireText);
                liangHaoUnitText.setVisibility(View.GONE);
            }
        } else {
            // No active number: placeholder text and 0 days, with the unit shown.
            liangHaoText.setText("--");
            liangHaoDayText.setText("0");
            liangHaoUnitText.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyZuoJiaListData data) {
        if (topView != null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(data.list)) {
            horseItems = data.list;
        }
        MyHorseItem activeHorse = getActiveHorse();

        if (activeHorse != null) {
            zuoJiaText.setText(activeHorse.horse.name);
            String expiration = activeHorse.expiration;
            // An empty expiration is replaced by the date text for time 0 and parsed back like any
            // other; any negative difference is clamped to 0 below.
            if (TextUtils.isEmpty(expiration)) {
                expiration = DateUtil.formatDate(0L, "yyyy-MM-dd HH:mm:ss");
            }
            long longTime = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss");
            long dis = longTime - DateUtil.getCurrentMS();
            long result = dis / (1000 * 60 * 60 * 24);
            if (result < 0) {
                result = 0;
            }
            zuoJiaDayText.setText(String.valueOf(result));
        } else {
            zuoJiaText.setText("--");
            zuoJiaDayText.setText("0");
        }
    }

    private MyLiangHaoItem getActiveLiangHao() {
        // Returns the first non-null item with active == 1 and ignores the rest; returns null when
        // none is active.
        for (MyLiangHaoItem item : liangHaoItems) {
            if (item != null) {
                if (item.active == 1) {//启用的靓号
                    return item;
                }
            }
        }

        return null;
    }

    private MyHorseItem getActiveHorse() {
        for (MyHorseItem item : horseItems) {
            if (item != null) {
                if (item.active == 1) {//启用的坐骑
                    return item;
                }
            }
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Moves the pager to the position carried by the tapped tab.
        banner.setCurrentItem(data.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyZuojiaEvent(BuyZuojiaEvent event) {
        // A buy request from a page opens the zuojia shop, SHOPINDEX 1.
        openZuoJiaShop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZuoJiaToZuoJia(MyZuoJiaToZuoJiaEvent event) {
        // Answers a tag 0 event by posting tag 1. The repost also reaches this method but fails
        // the check, which keeps it from repeating.
        if (event.tag == 0) {
            EventBus.getDefault().post(new MyZuoJiaToZuoJiaEvent(1));
        }
    }

    /**
     * Adds nothing to BaseFragmentPagerAdapter; its pages are the list built in setupPages.
     */
    private class TopPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {

        public TopPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> items) {
            super(context, fm, items);
        }

    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Same rules as start: a null intent becomes an empty one, and a given one keeps its
        // extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyDaoJuActivity.class);
        activity.startActivity(intent);
    }
}
