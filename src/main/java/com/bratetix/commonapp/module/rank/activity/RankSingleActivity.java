package com.bratetix.commonapp.module.rank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.ui.rank.list.anchor.AnchorRankFragment;
import com.bratetix.commonapp.ui.rank.list.day.DayRankFragment;
import com.bratetix.commonapp.ui.rank.list.game.GameRankFragment;
import com.bratetix.commonapp.ui.rank.list.gift.GiftRankFragment;
import com.bratetix.commonapp.ui.rank.list.month.MonthRankFragment;
import com.bratetix.commonapp.ui.rank.list.online.OnlineRankFragment;
import com.bratetix.commonapp.ui.rank.list.total.TotalRankFragment;
import com.bratetix.commonapp.ui.rank.list.wealth.WealthRankFragment;
import com.bratetix.commonapp.ui.rank.list.week.WeekRankFragment;
import com.bratetix.commonapp.module.rank.topview.ItemSelectData;
import com.bratetix.commonapp.module.rank.topview.RankTopData;
import com.bratetix.commonapp.module.rank.topview.RankTopView;
import com.bratetix.commonapp.module.rank.topview.RankTopPresenter;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-alone rank screen. A caller may ask it to open on the anchor or wealth list through the
 * "RANKINDEX" extra. Otherwise the item marked selected in the list opens.
 */
public class RankSingleActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    /**
     * These values are only compared with rankIndex. They are not page positions.
     */
    public static final int RANK_INDEX_NONE = -1;//默认(根据后台返回判断选中)
    public static final int RANK_INDEX_ANCHOR = 1;//主播榜
    public static final int RANK_INDEX_WEALTH = 2;//富豪榜

    /**
     * Which list to open on. It is RANK_INDEX_NONE when the extra is missing.
     */
    private int rankIndex;
    private ImageView backButton;
    private RankTopView rankTopView;
    private ConvenientBanner banner;
    private RankTopPresenter topViewPresenter;
    private ArrayList<BaseClickActivity> fragments;
    private RankSinglePagerAdapter pagerAdapter;
    /**
     * Page to open. It stays 0 when the requested type is not in the list, or when nothing is
     * selected.
     */
    private int currentIndex;//滑到的pager

    /**
     * The presenter is created on first use, so later requests reuse the same instance.
     */
    private void requestTopList() {
        if (topViewPresenter == null) {
            topViewPresenter = new RankTopPresenter(getApplication(), this);
        }
        topViewPresenter.loadTopList();
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        rankIndex = intent.getIntExtra("RANKINDEX", RANK_INDEX_NONE);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        rankTopView = findViewById(R.id.rankTopView);
        banner = findViewById(R.id.cb_rank);//convenientBanner
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_single);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestTopList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, so this screen is subscribed before initData issues the
        // request whose reply comes back as an event.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy, so no event reaches this screen after it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views and the fragment manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(RankTopData data) {
        // The top strip and the pages are built from the same list, so strip index i and page i
        // line up when every type matches a branch below.
        rankTopView.setData(this, data.items);
        setupRankPages(data.items);
    }

    /**
     * The strip drives the pager here. onPageSelected drives the strip the other way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        banner.setCurrentItem(data.position);
    }

    /**
     * Builds one page per known item type, in item order. An item whose type matches no branch
     * adds no page. The starting page comes from the caller's request if there is one, and
     * otherwise from the item flags.
     */
    private void setupRankPages(ArrayList<RankTopItem> items) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            RankTopItem item = items.get(i);
            // Used only without a caller request. For example, with the extra set to 2, a "tuhao"
            // item at index 3 opens page 3 even if item 0 is marked selected.
            if (rankIndex == RANK_INDEX_NONE && item.selected) { //无默认选中 取自后台排序
                currentIndex = i;
            }

            //排行榜页面
            if ("day".equals(item.type)) {
                DayRankFragment dayRankFragment = new DayRankFragment();
                fragments.add(dayRankFragment);
            } else if ("week".equals(item.type)) {
                WeekRankFragment weekRankFragment = new WeekRankFragment();
                fragments.add(weekRankFragment);
            } else if ("month".equals(item.type)) {
                MonthRankFragment monthRankFragment = new MonthRankFragment();
                fragments.add(monthRankFragment);
            } else if ("tatal".equals(item.type)) {
                TotalRankFragment totalRankFragment = new TotalRankFragment();
                fragments.add(totalRankFragment);
            } else if ("zhubo".equals(item.type)) {
                AnchorRankFragment anchorRankFragment = new AnchorRankFragment();
                fragments.add(anchorRankFragment);
                // Uses the loop index i, which equals the page index only when every earlier item
                // matched a branch.
                if (rankIndex == RANK_INDEX_ANCHOR) {
                    currentIndex = i;
                }
            } else if ("tuhao".equals(item.type)) {
                WealthRankFragment wealthRankFragment = new WealthRankFragment();
                fragments.add(wealthRankFragment);
                if (rankIndex == RANK_INDEX_WEALTH) {
                    currentIndex = i;
                }
            } else if ("game".equals(item.type)) {
                GameRankFragment gameRankFragment = new GameRankFragment();
                fragments.add(gameRankFragment);
            } else if ("gift".equals(item.type)) {
                GiftRankFragment giftRankFragment = new GiftRankFragment();
                fragments.add(giftRankFragment);
            } else if ("online".equals(item.type)) {
                OnlineRankFragment onlineRankFragment = new OnlineRankFragment();
                fragments.add(onlineRankFragment);
            }
        }

        pagerAdapter = new RankSinglePagerAdapter(this, getSupportFragmentManager(), fragments);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        banner.getViewPager().setOffscreenPageLimit(1);
        // Set after the adapter is attached, so the index refers to the new pages.
        banner.setCurrentItem(currentIndex);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps the top strip highlight on the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        rankTopView.selectItem(position);
    }

    /**
     * Adds nothing to the base adapter. It exists only to give this screen its own typed adapter.
     */
    private class RankSinglePagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public RankSinglePagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> resList) {
            super(context, manager, resList);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RankSingleActivity.class);
        activity.startActivity(intent);
    }
}
