package com.bratetix.commonapp.module.rank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.ui.rank.list.anchor.AnchorRankFragment;
import com.bratetix.commonapp.ui.rank.list.day.DayRankFragment;
import com.bratetix.commonapp.ui.rank.list.game.GameRankFragment;
import com.bratetix.commonapp.ui.rank.list.gift.GiftRankFragment;
import com.bratetix.commonapp.ui.rank.list.month.MonthRankFragment;
import com.bratetix.commonapp.ui.rank.list.online.OnlineRankFragment;
import com.bratetix.commonapp.ui.rank.list.total.TotalRankFragment;
import com.bratetix.commonapp.ui.rank.list.wealth.WealthRankFragment;
import com.bratetix.commonapp.ui.rank.list.week.WeekRankFragment;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.MessageManager;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页排行
 */
public class RankMainActivity extends BaseMainWithTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    /**
     * Main-tab rank screen. It has the shared bottom bar and offers more rank types than the
     * family screen, with no clan id.
     */
    private MainBottomView mainBottom;
    private RankTopView rankTopView;
    private ConvenientBanner banner;
    private RankMainPagerAdapter pagerAdapter;
    private ArrayList<BaseClickActivity> fragments;
    /**
     * Page to open once the pages are built. It stays 0 when no item is marked selected.
     */
    private int currentIndex;//滑到的pager

    private RankTopPresenter topViewPresenter;


    @Override
    protected void onRefreshState() {
        // Each state refresh asks for the unread message count again. The count is shown through
        // onTotalUnReadChanged.
        super.onRefreshState();
        MessageManager.postQueryUnRead();
    }

    /**
     * The presenter is created on first use, so later requests reuse the same instance.
     */
    private void requestTopList() {
        if (topViewPresenter == null) {
            topViewPresenter = new RankTopPresenter(getApplication(), this);
        }
        // The result arrives as a RankTopData event, handled in onGetTopList.
        topViewPresenter.loadTopList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestTopList();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        mainBottom = findViewById(R.id.mainBottom);
        rankTopView = findViewById(R.id.rankTopView);
        banner = findViewById(R.id.cb_rank);//convenientBanner
    }

    @Override
    protected void initBottomView(Bundle savedInstanceState) {
        super.initBottomView(savedInstanceState);
        mainBottom.loadResources(getApplication(), this);
        // Index 1 is the bottom-bar tab highlighted for this screen.
        mainBottom.selectTab(1);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_main);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        mainBottom.bindClickListeners();
        banner.setOnPageChangeListener(this);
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
     * Builds one page per known item type, in item order, with no arguments. An item whose type
     * matches no branch adds no page. If several items are selected, the last one wins.
     */
    private void setupRankPages(ArrayList<RankTopItem> items) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            RankTopItem item = items.get(i);
            if (item.selected) {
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
            } else if ("tuhao".equals(item.type)) {
                WealthRankFragment wealthRankFragment = new WealthRankFragment();
                fragments.add(wealthRankFragment);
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

        pagerAdapter = new RankMainPagerAdapter(this, getSupportFragmentManager(), fragments);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        banner.getViewPager().setOffscreenPageLimit(1);
        // Set after the adapter is attached, so the index refers to the new pages.
        banner.setCurrentItem(currentIndex);
    }

    /**
     * Updates the unread badge on the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        mainBottom.setMsgUnRead(data.unread);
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
    private class RankMainPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public RankMainPagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> resList) {
            super(context, manager, resList);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RankMainActivity.class);
        activity.startActivity(intent);
    }
}
