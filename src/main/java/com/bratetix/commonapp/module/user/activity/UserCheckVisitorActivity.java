/*
 * Shows two tabbed lists, recent visitors and recent checks, as fragment pages inside a
 * ConvenientBanner pager. Tab text views and indicator views mark the current tab. A page is added
 * only when its tab view exists in the layout, and every tab access is null-guarded, so a layout
 * may omit either tab. Tab clicks restyle the tabs and move the pager to a fixed index. Swipes go
 * through onPageSelected, which picks the styling from the page's fragment class rather than its
 * position. initListener and initData both rely on the views that initView looks up.
 */
package com.bratetix.commonapp.module.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.befriend.fragment.recent.RecentCheckFragment;
import com.bratetix.commonapp.module.befriend.fragment.recent.RecentVisitorFragment;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.viewpager.banner.ConvenientBanner;

public class UserCheckVisitorActivity extends BaseTitleActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView backButton;
    private TextView visitorTab;
    private TextView checkTab;
    private View visitorIndicator;
    private View checkIndicator;
    private ConvenientBanner banner;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPages();
    }

    private ArrayList<BaseClickActivity> pages;

    private void initPages() {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        // currentIndex is always 0 here, so the first page added is the one shown first.
        currentIndex = 0;
        // The visitor page is added before the check page. If the visitor tab is missing, the
        // check page becomes index 0.
        if (visitorTab != null) {
            RecentVisitorFragment visitFragment = new RecentVisitorFragment();
            pages.add(visitFragment);
        }
        if (checkTab != null) {
            RecentCheckFragment checkFragment = new RecentCheckFragment();
            pages.add(checkFragment);
        }
        pagerAdapter = new VisitorPagerAdapter(this, getSupportFragmentManager(), pages);
        banner.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive. With two pages the
        // limit is 2.
        banner.getViewPager().setOffscreenPageLimit(pages.size());
        banner.setCurrentItem(currentIndex);
        // Called directly so the tab styling matches the first page without waiting for a
        // page-change callback.
        onPageSelected(currentIndex);
    }

    /**
     * The selected tab is drawn at 20sp and the other at 16sp. The unselected indicator is made
     * INVISIBLE rather than GONE, so it keeps its space and the layout does not shift.
     */
    private void showVisitorTab() {
        if (visitorTab != null) {
            visitorTab.setSelected(true);
            visitorTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (checkTab != null) {
            checkTab.setSelected(false);
            checkTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        if (checkIndicator != null) {
            checkIndicator.setVisibility(View.INVISIBLE);
        }
        if (visitorIndicator != null) {
            visitorIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void showCheckTab() {
        if (visitorTab != null) {
            visitorTab.setSelected(false);
            visitorTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        if (checkTab != null) {
            checkTab.setSelected(true);
            checkTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (visitorIndicator != null) {
            visitorIndicator.setVisibility(View.INVISIBLE);
        }
        if (checkIndicator != null) {
            checkIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        visitorTab = (TextView) findViewById(R.id.tv_check_visitor);
        checkTab = (TextView) findViewById(R.id.tv_check);
        visitorIndicator = findViewById(R.id.view_visitor);
        checkIndicator = findViewById(R.id.view_check);
        banner = (ConvenientBanner) findViewById(R.id.cb_home);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_visitor_visitor);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        if (checkTab != null) {
            checkTab.setOnClickListener(this);
        }
        if (visitorTab != null) {
            visitorTab.setOnClickListener(this);
        }
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_check_visitor: {
                showVisitorTab();
                // Indexes 0 and 1 match the order initPages adds the pages when both tabs are
                // present.
                banner.setCurrentItem(0);
                break;
            }
            case R.id.tv_check: {
                showCheckTab();
                banner.setCurrentItem(1);
                break;
            }
        }
    }

    private VisitorPagerAdapter pagerAdapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against callbacks that arrive before initPages has added any page.
        if (ListUtil.isEmptyOrNull(pages)) {
            return;
        }
        // Any page that is not a RecentVisitorFragment is styled as the check tab.
        BaseClickActivity fragment = pages.get(position);
        if (fragment instanceof RecentVisitorFragment) {
            showVisitorTab();
        } else {
            showCheckTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int currentIndex;


    private class VisitorPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public VisitorPagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> activityList) {
            super(context, manager, activityList);
        }
    }
}
