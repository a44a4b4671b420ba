/*
 * Shows a feed of dynamic items with tag filters, in one of two modes chosen by whether the layout
 * contains the banner pager. Loading starts with loadTags. The tag list comes back as a
 * DynamicTagStatus event and fills the tag views. It then either builds one TagDynamicFragment
 * page per tag inside the banner or, with no banner, calls reloadFromStart to fetch ads and the
 * first list page. List pages return as AllDyanmicListStatus events and go, with the shared
 * dynamicItems list and currentOffset, to DynamicListHelper.onListResult. The fragment stays on
 * EventBus from onCreate to onDestroy, and the follow, notify, add and delete events patch
 * dynamicItems in place only when there is no banner.
 */
package com.bratetix.commonapp.module.dynamic.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.HotAdvStatus;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.activity.event.DyListScrollStatusData;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagSelectListener;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView_B;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the AppBarLayout offset callback, ModeProvider and the pager page-change callback
 * itself, so initListeners passes the fragment as the listener.
 */
@SuppressLint("ValidFragment")
/**
 * 动态列表，带专题
 */
public class DynamicFragment extends BaseClickActivity implements AppBarLayout.OnOffsetChangedListener, ModeProvider, ViewPager.OnPageChangeListener {
    /**
     * Pager host for the per-tag pages. When it is found, onTagListResult builds pages instead of
     * loading the list, and the follow, list-result, notify, add and delete handlers return at
     * once.
     */
    ConvenientBanner banner; // 动态列表

    /**
     * Either or both tag views may be present; they are kept in step, and when both exist
     * requestDynamicList takes the selection from tagViewB.
     */
    TagView tagView;  // 动态类型标签  普通
    TagView_B tagViewB;  // 动态类型标签  文字居中
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private AppBarLayout appBar;

    private HotBannerView bannerView;  // 广告列表
    private LinearLayout cityLayout;
    private TextView cityText;
    /**
     * The same list instance is given to the adapter and to onListResult, and the handlers below
     * edit it in place before notifying; it is kept across onDestroyView.
     */
    private ArrayList<DynamicItem> dynamicItems; // 所有动态数据集合
    private DynamicListHelper dynamicAdapter;  // 动态列表Adapter
    private BaseListAdapter adapterListener;   // Adapter点击事件监听

    /**
     * Used as the query only while no tag is selected; null and empty both send an empty string.
     */
    private String searchKeyword;

    private HomePagerAdapter pagerAdapter;         // ViewPager的Adapter
    /**
     * Built once from the first non-empty tags list; a later tag result does not rebuild it.
     */
    private ArrayList<BaseClickActivity> pageFragments;  // ViewPager需要展示的Fragment集合

    /**
     * Assigned only in onTagListResult and only when banner exists, so a non-empty value implies
     * the pager host is present.
     */
    private ArrayList<TagItem> tags;         // 动态专题标签
    private AdvManager advHelper;  // 广告请求工具类
    private TagListController tagListHelper;  // 动态标签请求工具类


    private DynamicManager dynamicLoader;  // 动态列表请求获取类型
    private final int pageStart = 0;   // 分页起始页
    /**
     * Page length passed to every list request and to onListResult, and used by loadNextPage to
     * derive the next offset.
     */
    private final int pageSize = 100; // 分页条数
    /**
     * Reset to 0 by reloadFromStart. loadNextPage sets it from DynamicManager.countDynamicPages
     * over the items already held, rather than incrementing the previous value.
     */
    private int currentOffset = 0;  // 当前页
    /**
     * A single instance is reused for every scroll post, so subscribers receive the same object
     * with only visible overwritten.
     */
    DyListScrollStatusData scrollStatus;


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }



    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Any of these may be absent from the inflated layout; later code null-checks them, and
        // whether banner is found selects the pager mode.
        banner = (ConvenientBanner) this.findView(R.id.cb_banner);
        tagView = (TagView) this.findView(R.id.tagView);
        tagViewB = (TagView_B) this.findView(R.id.tagView_B);
        pullLayout = (PullLayout) this.findView(R.id.pullView);
        recyclerView = (MyRecyclerView) this.findView(R.id.rv_list);
        appBar = (AppBarLayout) this.findView(R.id.appbar);
        bannerView = (HotBannerView) this.findView(R.id.advbanner);
        cityText = (TextView) this.findView(R.id.tv_city);
        cityLayout = (LinearLayout)findView(R.id.cityLL);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        //动态列表
        setContentLayout(R.layout.fragment_dynamic);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (bannerView != null) {
            // The ad banner width is set to the full screen width in pixels.
            bannerView.setBannerWidth(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
        if (pullLayout != null) {
            pullLayout.setPullableView(recyclerView);
            // Footer pull starts disabled; ScrollListener enables it only once the last adapter
            // position is visible.
            pullLayout.setCanPullFoot(false);
            pullLayout.setDelayDist(150);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // loadTags either requests tags or, with no tag view in the layout, goes straight to the
        // first list page.
        loadTags();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(this);
        }
        if(cityLayout != null){
            cityLayout.setOnClickListener(this);
        }
        //标签选中回掉
        if (tagView != null) {
            // Both tag listeners have the same body, so a click on either view selects the tag in
            // both.
            tagView.setTagClickListener(new TagClickListener());
        }
        if (tagViewB != null) {
            tagViewB.setTagClickListener(new TagBClickListener());
        }
        //上拉加载 下拉刷新监听
        if (pullLayout != null) {
            // Head pull is switched off; the footer pull is gated by ScrollListener.
            pullLayout.setCanPullHead(false);
            pullLayout.setPullListener(new PullListener());
        }
        //列表加载更多
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new ScrollListener());
        }
        //ViewPage切换
        if (banner != null) {
            // Banner page changes reach onPageSelected, which moves the tag selection to match the
            // page.
            banner.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.cityLL) {
            // Opens the city chooser through the router by its route key, passing no extras.
            ActivityRouter.getActivity("CITYCHOOSEACTIVITY").navigate(getActivity(), null);
        }
    }

    /**
     *  初始化标签ViewPage
     */
    private void initTagPager() {
       // Nothing to build until a tag result has arrived; since tags is only set when banner
       // exists, banner is non-null past this check.
       if (ListUtil.isEmptyOrNull(tags)) {
            return;
        }
        if (pageFragments == null) {
            pageFragments = new ArrayList<BaseClickActivity>();
            // One TagDynamicFragment per tag, in tag order, so page i matches tags.get(i);
            // scrollToTag and onPageSelected rely on that.
            for (TagItem tagItem : tags) {
                TagDynamicFragment tagfragment = new TagDynamicFragment(tagItem.id);
                pageFragments.add(tagfragment);
            }
        }
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(getActivity(), getChildFragmentManager(), pageFragments);
            banner.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so every tag page stays alive once
            // created; with 5 tags, all 5 pages are kept rather than only the neighbours of the
            // current one.
            banner.getViewPager().setOffscreenPageLimit(pageFragments.size());
            // Starts on the first tag's page.
            banner.setCurrentItem(0);
        }
    }

    /**
     *      动态列表加载更多
     */
    void loadNextPage() {
        // No list request has been made yet, so there is no loader and no page to continue from.
        if (dynamicLoader == null) {
            return;
        }
        // The next offset is computed from the items already held and the page size, not
        // incremented from the previous offset.
        currentOffset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        requestDynamicList();
    }

    /**
     *      获取动态列表回调
     */
    private BaseListAdapter getAdapterListener() {
        // Created once and never cleared, so every adapter built after onDestroyView gets the same
        // listener object.
        if (adapterListener == null) {
            adapterListener = new DynamicAdapterListener(this);
        }
        return adapterListener;
    }

    /**
     *    广告类型 调用接口
     */
    private void initAdvBanner() {
        if (bannerView == null) {
            return;
        }
        // The banner view gets the activity and the shared AdvManager before the request; the
        // reply reaches it through onHotAdvResult.
        bannerView.setActivity(getActivity());
        // onDestroyView clears advHelper, so a rebuilt view gets a new manager here.
        if (advHelper == null) {
            advHelper = new AdvManager(this.getActivity().getApplication());
        }
        bannerView.setAdvHelper(advHelper);
        advHelper.requestHotAdv();
    }

    private void initDynamicAdapter() {  // 动态列表Adapter创建
       // The list survives onDestroyView, so a rebuilt adapter is bound to the items already
       // loaded.
       if (dynamicItems == null) {
            dynamicItems = new ArrayList<DynamicItem>();
        }
               if (dynamicAdapter == null) {
            dynamicAdapter = new DynamicListHelper(getActivity());
            dynamicAdapter.setListMode(7);
            dynamicAdapter.setList(dynamicItems);
            dynamicAdapter.setRecyclerView(recyclerView);
            // The tag views are added as list headers, so they scroll with the items.
            if (tagView != null) {
                dynamicAdapter.addHeaderView(tagView);
            }
            if (tagViewB != null) {
                dynamicAdapter.addHeaderView(tagViewB);
            }
            dynamicAdapter.setAdapterListener(getAdapterListener());
            // dynamicLoader must be set before this point; requestDynamicList creates it before
            // calling here.
            dynamicAdapter.setDynamicManager(dynamicLoader);
            dynamicAdapter.initList();


        }
    }


    /**
     *      请求动态列表
     */
    private void requestDynamicList() {
        // Created on the first request and kept across onDestroyView; loadNextPage treats its
        // absence as no first page yet.
        if (dynamicLoader == null) {
            dynamicLoader = new DynamicManager(this.getActivity().getApplication());
        }
        initDynamicAdapter();
        TagItem tagItem = null;
        if (tagView != null) {
            tagItem = tagView.getSelectedTag();
        }
        // When both views exist this overwrites the tagView choice, so tagViewB's selection wins.
        if (tagViewB != null) {
            tagItem = tagViewB.getSelectedTag();
        }
        // The third argument is either the tag id or the search text. For example, with no tag
        // selected and a null keyword, a fresh reload sends loadTagList(0, 100, "").
        if (tagItem == null) {
            if (StringUtil.isEmptyOrNull(searchKeyword)) {
                dynamicLoader.loadTagList(currentOffset, pageSize, "");
            } else {
                dynamicLoader.loadTagList(currentOffset, pageSize, searchKeyword);
            }
        } else {
            dynamicLoader.loadTagList(currentOffset, pageSize, tagItem.id);
        }
    }

    /**
     * 请求动态标签(专题)，没有标签视图时直接加载动态列表
     */
    private void loadTags() {
        if (tagView == null & tagViewB == null) {
            reloadFromStart();
            return;
        }
        if (tagListHelper == null) {
            tagListHelper = new TagListController(getActivity().getApplication());
        }
        // The reply arrives as a DynamicTagStatus event; onTagListResult drops replies whose mode
        // is not CONTENT_NORMAL.
        tagListHelper.loadDynamicTags(DynamicTagStatus.CONTENT_NORMAL);   // 动态标签（专题）&请求
    }

    /**
     *         动态标签加载回调
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListResult(DynamicTagStatus event) {
       if (event.dynamicContentMode != DynamicTagStatus.CONTENT_NORMAL) {
            return;
        }
        // Tags are laid out against the full screen width.
        if (tagView != null) {
            tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, event.tags);
        }
        if (tagViewB != null) {
            tagViewB.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, event.tags);
        }
        // With a pager host, the tags become pages; without one, this result goes straight to the
        // first list page.
        if (banner != null) {
            this.tags = event.tags;
            initTagPager();
        } else {
            reloadFromStart();
        }
    }

    /***
     *  初始化加载户
     */
    final void reloadFromStart() {
        // Offset 0 makes the next result start the list again.
        currentOffset = 0;
       // Ads are requested only while the banner view has none, so repeated refreshes do not
       // refetch them.
       if (bannerView != null && !bannerView.hasAdv()) {
            initAdvBanner();
        }
        requestDynamicList();  // 刷新动态列表
    }

    final void scrollListToTop() {
        // Only scrolls when items are loaded; stopScroll first ends any running fling that would
        // otherwise move the list away from the top.
        if (!ListUtil.isEmptyOrNull(dynamicItems)) {
            if (recyclerView != null) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered from onCreate to onDestroy, which outlasts the view, so handlers can run
        // after onDestroyView has cleared the adapter.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (bannerView != null) {
            bannerView.resumeBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    @Override
    public void onDestroyView() {
        // The helpers and the adapter are dropped with the view and recreated lazily on the next
        // load, while dynamicItems, dynamicLoader and adapterListener are kept.
        if (advHelper != null) {
            advHelper = null;
        }


        if (tagListHelper != null) {
            tagListHelper = null;
        }
        if (dynamicAdapter != null) {
            dynamicAdapter = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData event) {
        // Skipped in pager mode, like the other list-editing handlers.
        if (banner != null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(dynamicItems)) {
            boolean isNotify = false;
            // Every item by the followed user is updated, not just the first; an item with a null
            // user or id throws, and the exception is swallowed so that item is skipped.
            for (DynamicItem dynamicItem : dynamicItems) {
                try {
                    if (dynamicItem.user.id.equals(event.userid)) {
                        dynamicItem.user.is_follow = event.isfollow;
                        isNotify = true;
                    }
                } catch (Exception e) {

                }
            }
            // Notifies once after the loop, and only if some item changed.
            if (isNotify && dynamicAdapter != null) {
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(AllDyanmicListStatus event) {
        if (banner != null) {
            return;
        }
        if (event.queryMode != 0) {
            return;
        }

        // The adapter is null after onDestroyView while the fragment is still registered.
        if (dynamicAdapter == null) {
            return;
        }
        // currentOffset is read when the result arrives, so a reloadFromStart between request and
        // reply changes the offset passed here.
        dynamicAdapter.onListResult(pullLayout, dynamicItems, currentOffset, pageSize, 0, event.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData event) {
        if (banner != null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(dynamicItems)) {
            for (DynamicItem dynamicItem : dynamicItems) {
                try {
                    if (dynamicItem.id.equals(event.dynamicId)) {
                        // Counts are stored as strings, so they are parsed, shifted by the event
                        // deltas and stored back; like_num "12" with a delta of 1 becomes "13". A
                        // non-numeric count throws, the exception is swallowed, and the loop moves
                        // on.
                        int like = Integer.valueOf(dynamicItem.like_num);
                        int comment = Integer.valueOf(dynamicItem.comment_num);
                        like += event.like_num;
                        comment += event.comment_num;
                        dynamicItem.like_num = like + "";
                        dynamicItem.comment_num = comment + "";
                        // Flags are overwritten only when the event carries a non-empty value, so
                        // an event can change just the counts.
                        if (!StringUtil.isEmptyOrNull(event.islike)) {
                            dynamicItem.iszan = event.islike;
                        }
                        if (!StringUtil.isEmptyOrNull(event.iscollect)) {
                            dynamicItem.is_collect = event.iscollect;
                        }
                        if (!StringUtil.isEmptyOrNull(event.isbuy)) {
                            dynamicItem.is_buy = event.isbuy;
                        }
                        dynamicAdapter.notifyDataSetChanged();
                        // Stops at the first item with that id.
                        return;
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(HotAdvStatus event) {
        if (bannerView == null) {
            return;
        }
        // The banner view receives the ad response from the request made in initAdvBanner.
        bannerView.setAdv(event.advResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData event) {
        if (banner != null) {
            return;
        }
        // Scrolls to the top first, then reloads from offset 0.
        scrollListToTop();
        reloadFromStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData event) {
        if (banner != null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(dynamicItems)) {
            for (DynamicItem dynamicItem : dynamicItems) {
                try {
                    if (dynamicItem.id.equals(event.id)) {
                        // Returning right after the removal keeps the for-each loop from failing
                        // with ConcurrentModificationException on its next step.
                        dynamicItems.remove(dynamicItem);
                        dynamicAdapter.notifyDataSetChanged();
                        // Footer pull is disabled after a removal; ScrollListener enables it again
                        // when the end is next reached.
                        pullLayout.setCanPullFoot(false);
                        return;
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData event) {
        // The constant comes first, so a null type does not throw.
        if ("dynamic".equals(event.item.type)) {
            scrollListToTop();
        }
    }

    @Override
    public int getMode() {
        // Reports mode 0, the same query mode onDynamicListResult accepts.
        return 0;
    }

    /**
     * 监听tag标签点击
     */
    class TagClickListener extends TagSelectListener {

        @Override
        public void onTagClick(TagItem tagItem) {
           // Tags are requested again and the list restarts from offset 0. The pager then moves to
           // the matching page, and the clicked tag is copied into both views.
           loadTags();
            reloadFromStart();

            scrollToTag(tagItem);
            if (tagView != null) {
                tagView.setSelectedTag(tagItem);
            }
            if (tagViewB != null) {
                tagViewB.setSelectedTag(tagItem);
            }
        }
    }

    class TagBClickListener extends TagSelectListener {

        @Override
        public void onTagClick(TagItem tagItem) {
            // Same steps as TagClickListener, attached to tagViewB.
            loadTags();
            reloadFromStart();

            scrollToTag(tagItem);
            if (tagView != null) {
                tagView.setSelectedTag(tagItem);
            }
            if (tagViewB != null) {
                tagViewB.setSelectedTag(tagItem);
            }
        }
    }
    /**
     * 下拉刷新监听
     */
    class PullListener extends PullLayout.PullLayoutListener {

        @Override
        public void onLoadMore(PullLayout pullLayout) {
            // Pulling the footer builds the tag pager and requests the next list page.
            initTagPager();
            loadNextPage();
        }

        @Override
        public void onRefresh(PullLayout pullLayout) {
             // A refresh reloads the tags, which in turn reloads the list when no tag view exists.
             loadTags();
        }
    }
    /**
     * 列表滚动监听
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Footer pull is allowed only when the last adapter position is visible and items
                // exist; with 20 adapter items, last visible 19 enables it and 18 disables it.
                // Layout managers other than LinearLayoutManager leave the footer state unchanged.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition == linearLayoutManager.getItemCount() - 1 && dynamicItems.size() != 0) {
                    if (ListUtil.isEmptyOrNull(dynamicItems)) {
                        pullLayout.setCanPullFoot(false);
                    } else {
                        pullLayout.setCanPullFoot(true);
                    }
                } else {
                    pullLayout.setCanPullFoot(false);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step, so an event is posted for each callback, not once per
            // change of direction.
            if (dy > 0) {
                // 向下滚动 隐藏
                showTagView(false);
            } else if (dy < 0) {
                //小于0表示正在向上滚动
                showTagView(true);
            } else if (dy == 0) {
                // 等于0表示停止
                showTagView(true);
            }
        }

        /**
         * 控制筛选栏的显示与隐藏
         *
         * @param visible
         */
        private void showTagView(boolean visible) {
            if (scrollStatus == null) {
                scrollStatus = new DyListScrollStatusData();
            }
            scrollStatus.visible = visible;
            EventBus.getDefault().post(scrollStatus);
        }
    }

    /**
     * ViewPager切换监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Ignored until tags arrive and for positions past the tag list; both views get the tag
        // item and its index, then redraw.
        if (ListUtil.isEmptyOrNull(tags)) {
            return;
        }
        if (position >= tags.size()) {
            return;
        }
        if (tagView != null) {
            tagView.setSelectedTag(tags.get(position));
            tagView.setSelectedTag(position);
            tagView.refresh();
        }
        if (tagViewB != null) {
            tagViewB.setSelectedTag(tags.get(position));
            tagViewB.setSelectedTag(position);
            tagViewB.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private class HomePagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public HomePagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickActivity> list) {
            super(context, fm, list);
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        // Takes effect on the next list request, and only while no tag is selected.
        this.searchKeyword = searchKeyword;
    }

    private void scrollToTag(TagItem tagItem) {
        if (ListUtil.isEmptyOrNull(tags)) {
            return;
        }
        if (ListUtil.isEmptyOrNull(pageFragments)) {
            return;
        }
        if (banner == null) {
            return;
        }
        // The search is bounded by the shorter of tags and pages, and the first id match wins;
        // with ids a, b, c, a click on b selects page 1. With no match, the pager stays where it
        // is.
        int tagCount = tags.size();
        int pageCount = pageFragments.size();
        for (int i = 0; i < tagCount && i < pageCount; i++) {
            TagItem item = tags.get(i);
            if (item.id.equals(tagItem.id)) {
                banner.setCurrentItem(i);
                break;
            }
        }
    }
}
