/*
 * Shows a tab strip (OrganizationTopView) above a ConvenientBanner that pages between
 * MyGuildFragment and MyFanGroupFragment. The two stay in step in both directions: a page change
 * calls topView.selectPosition, and a tab tap posts ItemSelectData on EventBus, which
 * onTopItemClick receives on the main thread and turns into banner.setCurrentItem. initData builds
 * the default items, binds them to the strip, then creates one page per known item type.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.pojo.myorganization.OrganizationTopItem;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的组织
 */
public class MyOrganizationActivity extends BaseRouterActivity implements ViewPager.OnPageChangeListener {
    private ImageView backButton;
    private OrganizationTopView topView;
    private ConvenientBanner banner;
    /**
     * Shared with the tab strip through bindData; onTopItemClick searches it by type.
     */
    private ArrayList<OrganizationTopItem> topItems;

    private ArrayList<BaseClickActivity> pages;
    private OrganizationPagerAdapter pagerAdapter;
    private int currentPosition;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_organization);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        topView = (OrganizationTopView) findViewById(R.id.organizationTopView);
        banner = (ConvenientBanner) findViewById(R.id.cb_fragment);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topItems = createDefaultTopItems();
        topView.bindData(this, topItems);
        setupPages(topItems);
    }

    private void setupPages(ArrayList<OrganizationTopItem> topItems) {
        // An existing list is appended to, not cleared.
        if (pages == null) {
            pages = new ArrayList<>();
        }

        for (int i = 0; i < topItems.size(); i++) {
            OrganizationTopItem topItem = topItems.get(i);
            // currentPosition ends at the last item flagged selected; if none is flagged, it keeps
            // its earlier value, which is 0 on first use.
            if (topItem.selected) {
                currentPosition = i;
            }
            // Only these two types add a page, so pages line up with topItems by index only while
            // every item has one of them.
            if (topItem.type.equals("type_guild")) {
                pages.add(new MyGuildFragment());
            } else if (topItem.type.equals("type_fan_group")) {
                pages.add(new MyFanGroupFragment());
            }
        }

        pagerAdapter = new OrganizationPagerAdapter(this, getSupportFragmentManager(), pages);
        banner.setAdapter(pagerAdapter);
        // A limit equal to the item count keeps every page alive while swiping.
        banner.getViewPager().setOffscreenPageLimit(topItems.size());
        banner.setCurrentItem(currentPosition);
        // Called directly so the strip highlights the starting tab even if setting the current
        // item fires no page-change callback.
        onPageSelected(currentPosition);
    }


    /**
     * Order matters: index 0 is the guild tab and index 1 the fan group tab, matching the pages
     * built in setupPages. Only the guild item gets defaulton = "1".
     */
    public static ArrayList<OrganizationTopItem> createDefaultTopItems() {
        ArrayList<OrganizationTopItem> topItems = new ArrayList<>();
        OrganizationTopItem guildItem = new OrganizationTopItem();
        guildItem.name = "所属公会";
        guildItem.type = "type_guild";

        OrganizationTopItem fanGroupItem = new OrganizationTopItem();
        fanGroupItem.name = "加入的饭团";
        fanGroupItem.type = "type_fan_group";


        guildItem.defaulton = "1";
        topItems.add(guildItem);
        topItems.add(fanGroupItem);
        return topItems;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so ItemSelectData posts
        // reach onTopItemClick for the activity's whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (topView != null) {
            topView.selectPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        OrganizationTopItem item = data.item;
        int position = data.position;
        // A negative position asks for a lookup by type. For example, a fan group item is found at
        // index 1 and moves the banner to page 1; a type not in the list leaves index equal to
        // topItems.size().
        if (position < 0) {
            //通过分类查找具体位置
            int index = 0;
            for (OrganizationTopItem topItem : topItems) {
                if (item.type.equals(topItem.type)) {
                    break;
                }
                index++;
            }
            banner.setCurrentItem(index);
        } else {
            banner.setCurrentItem(position);
        }
    }

    private class OrganizationPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public OrganizationPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickActivity> list) {
            super(context, fm, list);
        }
    }
}
