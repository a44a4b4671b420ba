/*
 * Hosts the search result tabs: a top bar of tab items above a pager holding one child result list
 * per tab, all sharing one keyword. initData builds the tab items, passes them to the top view and
 * then creates the pages. Pager and top bar are kept in step both ways: page changes reach
 * onPageSelected, which highlights the tab, and ItemSelectData events from the bar move the pager.
 * setKeyword stores the keyword and forwards it to each child created so far. A keyword set before
 * the pages exist reaches them when setupPages creates them.
 */
package com.bratetix.commonapp.module.search.result;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.search.topview.ItemSelectData;
import com.bratetix.commonapp.module.search.topview.SearchTopItem;
import com.bratetix.commonapp.module.search.topview.SearchTopView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends BaseClickActivity implements ViewPager.OnPageChangeListener {

    private SearchTopView topView;
    private ConvenientBanner pager;
    private String keyword;
    private ArrayList<SearchTopItem> topItems;
    private ArrayList<BaseClickActivity> fragments;
    private SearchPagerAdapter pagerAdapter;
    private int currentIndex;
    private SearchUserFragment userFragment;
    private LiveSearchFragment liveFragment;
    private DynamicSearchFragment dynamicFragment;
    private CourseSearchFragment courseFragment;
    private SearchDynamicFragment tikuFragment;
    private GroupSearchFragment groupFragment;

    /**
     * Returns three tabs in display order: user, dynamic, course. Only the user tab gets a
     * defaulton value.
     */
    public static ArrayList<SearchTopItem> createTopItems() {
        ArrayList<SearchTopItem> items = new ArrayList<>();
        SearchTopItem user = new SearchTopItem();
        user.name = "用户";
        user.type = "type_user";

        // the group chat tab is built but not shown
        SearchTopItem group = new SearchTopItem();
        group.name = "群聊";
        group.type = "type_chat_group";

        SearchTopItem dynamic = new SearchTopItem();
        dynamic.name = "动态";
        dynamic.type = "type_dynamic";

        SearchTopItem course = new SearchTopItem();
        course.name = "课程";
        course.type = "type_course";

        user.defaulton = "1";
        items.add(user);
        items.add(dynamic);
        items.add(course);
        return items;
    }

    /**
     * Each recognised type creates its child page and hands it the keyword while the child has no
     * views. The child therefore only stores the keyword and searches from its own initData.
     */
    private void setupPages(ArrayList<SearchTopItem> items) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            SearchTopItem item = items.get(i);
            // If several items are selected, the last one wins; if none is, currentIndex keeps its
            // earlier value, 0 on first use.
            if (item.selected) {
                currentIndex = i;
            }
            // An item whose type matches no branch adds no page.
            if (item.type.equals("type_user")) {
                userFragment = new SearchUserFragment();
                userFragment.setKeyword(keyword);
                fragments.add(userFragment);
            } else if (item.type.equals("type_live")) {
                liveFragment = new LiveSearchFragment();
                liveFragment.setKeyword(keyword);
                fragments.add(liveFragment);
            } else if (item.type.equals("type_dynamic")) {
                dynamicFragment = new DynamicSearchFragment();
                dynamicFragment.setKeyword(keyword);
                fragments.add(dynamicFragment);
            } else if (item.type.equals("type_course")) {
                courseFragment = new CourseSearchFragment();
                courseFragment.setKeyword(keyword);
                fragments.add(courseFragment);
            } else if (item.type.equals("type_tiku")) {
                tikuFragment = new SearchDynamicFragment();
                tikuFragment.setKeyword(keyword);
                fragments.add(tikuFragment);
            } else if (item.type.equals("type_chat_group")) {
                groupFragment = new GroupSearchFragment();
                groupFragment.setKeyword(keyword);
                fragments.add(groupFragment);
            }
        }
        // Pages are managed by the child fragment manager, so they live inside this fragment.
        pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, 3 with the default items, so the pager keeps
        // every page instead of tearing down distant ones.
        pager.getViewPager().setOffscreenPageLimit(items.size());
        pager.setCurrentItem(currentIndex);
        // Called directly so the top view highlights the starting tab.
        onPageSelected(currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topItems = createTopItems();
        topView.setData(getActivity(), topItems);
        setupPages(topItems);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        topView = (SearchTopView) findViewById(R.id.topView);
        pager = (ConvenientBanner) findViewById(R.id.cb_fragment);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Each child stays null until setupPages creates it, so an early call only stores the
        // keyword field for later.
        if (userFragment != null) {
            userFragment.setKeyword(keyword);
        }

        if (liveFragment != null) {
            liveFragment.setKeyword(keyword);
        }

        if (dynamicFragment != null) {
            dynamicFragment.setKeyword(keyword);
        }

        if (courseFragment != null) {
            courseFragment.setKeyword(keyword);
        }
        if (tikuFragment != null) {
            tikuFragment.setKeyword(keyword);
        }
        if (groupFragment != null) {
            groupFragment.setKeyword(keyword);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_search_result);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The null guard skips highlighting until findViews has found the top view.
        if (topView != null) {
            topView.selectItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        SearchTopItem item = data.item;
        int position = data.position;
        // A negative position means the tab is found by type: the loop counts items until one has
        // the same type. Example: with user, dynamic, course and a course item, it stops at 2;
        // with no match it ends at the list size.
        if (position < 0) {
            int selectPoistion = 0;
            for (SearchTopItem theItem : topItems) {
                if (item.type.equals(theItem.type)) {
                    break;
                }
                selectPoistion++;
            }
            pager.setCurrentItem(selectPoistion);
        } else {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Adds nothing to the base pager adapter beyond fixing the page type to BaseClickActivity.
     */
    private class SearchPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public SearchPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickActivity> fragments) {
            super(context, fm, fragments);
        }
    }
}
