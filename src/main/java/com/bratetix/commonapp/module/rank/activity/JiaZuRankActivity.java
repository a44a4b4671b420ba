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
import com.bratetix.commonapp.ui.rank.list.month.MonthRankFragment;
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
 * Family rank screen. It shows one pager of rank lists for the clan id passed in, with a strip of
 * top items kept in step with the pager.
 */
public class JiaZuRankActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    private ImageView backButton;
    private RankTopView rankTopView;
    private ConvenientBanner banner;
    private JiaZuRankPagerAdapter pagerAdapter;
    private ArrayList<BaseClickActivity> fragments;
    /**
     * Page to open once the pages are built. It stays 0 when no item is marked selected.
     */
    private int currentIndex;//滑到的pager

    private RankTopPresenter topViewPresenter;
    private String clanId;


    /**
     * The presenter is created on first use, so later requests reuse the same instance.
     */
    private void requestTopList() {
        if (topViewPresenter == null) {
            topViewPresenter = new RankTopPresenter(getApplication(), this);
        }
        // The result arrives as a RankTopData event, handled in onGetTopList.
        topViewPresenter.loadClanTopList();
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // This may be null when the extra is absent. It is passed on unchanged to every page.
        clanId = intent.getStringExtra("CLANID");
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
     * adds no page. If several items are selected, the last one wins.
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

            // A new Bundle for each page, so no two fragments share an arguments object.
            Bundle bundle = new Bundle();
            bundle.putString("CLANID", clanId);//公会ID

            //排行榜页面
            if ("day".equals(item.type)) {
                DayRankFragment dayRankFragment = new DayRankFragment();
                dayRankFragment.setArguments(bundle);
                fragments.add(dayRankFragment);
            } else if ("week".equals(item.type)) {
                WeekRankFragment weekRankFragment = new WeekRankFragment();
                weekRankFragment.setArguments(bundle);
                fragments.add(weekRankFragment);
            } else if ("month".equals(item.type)) {
                MonthRankFragment monthRankFragment = new MonthRankFragment();
                monthRankFragment.setArguments(bundle);
                fragments.add(monthRankFragment);
            } else if ("tatal".equals(item.type)) {
                TotalRankFragment totalRankFragment = new TotalRankFragment();
                totalRankFragment.setArguments(bundle);
                fragments.add(totalRankFragment);
            } else if ("zhubo".equals(item.type)) {
                AnchorRankFragment anchorRankFragment = new AnchorRankFragment();
                anchorRankFragment.setArguments(bundle);
                fragments.add(anchorRankFragment);
            } else if ("tuhao".equals(item.type)) {
                WealthRankFragment wealthRankFragment = new WealthRankFragment();
                wealthRankFragment.setArguments(bundle);
                fragments.add(wealthRankFragment);
            }
        }

        pagerAdapter = new JiaZuRankPagerAdapter(this, getSupportFragmentManager(), fragments);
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
    private class JiaZuRankPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public JiaZuRankPagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> resList) {
            super(context, manager, resList);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, JiaZuRankActivity.class);
        activity.startActivity(intent);
    }
}
