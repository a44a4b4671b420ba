/*
 * Drives a screen that shows a paged list of live items under an app bar holding ad banners, a
 * recommend strip, tag views and a recommended-users row. refreshAll runs on first load and on
 * pull-to-refresh and sends each section's request. Results come back as EventBus events handled
 * on the main thread. The list and tag handlers keep only results whose hashCode matches this
 * instance, the value their loaders were tagged with. liveItems is one list shared with
 * HotListController, which takes each page in loadPage, while offset and loadedCount carry paging
 * state from a request to its result. Helpers are created lazily and dropped in onDestroyView.
 */
package com.bratetix.commonapp.module.hot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.HotAdvStatus;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.hot.bannerview.SuperBannerView;
import com.bratetix.commonapp.module.hot.recommendview.HotRecView;
import com.bratetix.commonapp.module.hot.special.users.RecUsersView;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.livelist.hot.HotRecStatus;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.oto.hot.OtoHotStatus;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonapp.widget.view.live.tagview_a.TagView_A;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFragment3 extends BaseClickActivity implements HotFragment2, AppBarLayout.OnOffsetChangedListener {
    /**
     * Last tag list received in onHotTagsResult while tagViewA exists. It is sent whole to the tag
     * screen when a tag in tagViewA is tapped, and is null until the first tag result.
     */
    ArrayList<TagItem> tags;
    private BaseListAdapter adapter;
    private PullLayout pullLayout;
    MyRecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private HotBannerView bannerView;
    private SuperBannerView superBannerView;
    private HotRecView hotRecView;
    private AdvManager advHelper;
    private LiveListLoader loader;
    /**
     * Count of items the current paging run treats as loaded. resetAndReload zeroes it,
     * onHotRecResult sets it to the number of pending items left, and it goes to both
     * countPagesWithOffset and loadPage.
     */
    private int loadedCount = 0;
    /**
     * Created once in setupLiveHelper and handed to HotListController by reference, so items
     * inserted here in onHotRecResult reach the controller through refreshData. It is kept across
     * onDestroyView, so a rebuilt controller starts from the same list.
     */
    private ArrayList<LiveItem> liveItems;
    /**
     * Null before the first list request and again after onDestroyView, so every use is
     * null-checked.
     */
    private HotListController liveHelper;
    /**
     * Loader for the recommend strip. It is not tagged with hashCode(), and onHotRecResult applies
     * no hash filter.
     */
    private LiveListLoader liveListHelper;

    private boolean ready = false;
    private final int pageStart = 0;
    private final int pageSize = 100;
    /**
     * Starts at pageStart and returns there on every resetAndReload. loadNextPage replaces it
     * before asking for the next pageSize (100) items.
     */
    private int offset = pageStart;
    private ArrayList<LiveItem> recLiveItems;
    /**
     * Main list loader, tagged with hashCode() so onHotLiveResult can pick out its own replies.
     */
    private LiveListLoader liveListLoader;
    /**
     * Items held back from the main list. When this is non-empty, onHotRecResult moves them into
     * liveItems and the recommend list. resetAndReload sets it to null.
     */
    private ArrayList<LiveItem> pendingItems;
    TagView tagView;
    private TagView_A tagViewA;
    private RecUsersView recUsersView;

    private TagListController tagListHelper;

    String keyword;
    private MessageManager messageHelper;

    /**
     * Builds the list controller once and hands it the shared list, the recycler view, the app bar
     * and the adapter as item click listener, and only then calls setupAdapters. It runs at the
     * start of every requestLiveList, so the controller exists before any list reply can arrive.
     */
    private void setupLiveHelper() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (liveHelper == null) {
            liveHelper = new HotListController(getActivity());
            liveHelper.setType(0);
            liveHelper.setLiveItems(liveItems);
            liveHelper.setRecyclerView(recyclerView);
            liveHelper.setAppBarLayout(appBarLayout);
            liveHelper.setItemClickListener(getAdapter());
            liveHelper.setupAdapters();
        }
    }

    /**
     * Does nothing until the first requestLiveList has created liveListLoader, and again after
     * onDestroyView clears it. Otherwise offset is recomputed from the items held, the page size
     * and loadedCount, and the list is requested with the current keyword rule.
     */
    final void loadNextPage() {
        if (liveListLoader == null) {
            return;
        }
        offset = LiveListLoader.countPagesWithOffset(liveItems, pageSize, loadedCount);
        requestLiveList();
    }

    /**
     * Created on first use and then kept; setupLiveHelper passes it to HotListController as the
     * item click listener.
     */
    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HotAdapter(this);
        }
        return adapter;
    }

    /**
     * Skips when the layout has no ad banner. One AdvManager is kept per view lifetime and given
     * to the banner before the request; the reply arrives in onHotAdvResult.
     */
    private void loadBanner() {
        if (bannerView == null) {
            return;
        }
        bannerView.setActivity(getActivity());
        if (advHelper == null) {
            advHelper = new AdvManager(getActivity().getApplication());
        }
        bannerView.setAdvHelper(advHelper);
        advHelper.requestHotAdv();
    }

    /**
     * Makes sure the controller and the tagged loader exist, then sends one page request for the
     * current offset.
     */
    private void requestLiveList() {
        setupLiveHelper();
        if (liveListLoader == null) {
            liveListLoader = new LiveListLoader(getActivity().getApplication());
            liveListLoader.setRequestTag(hashCode());
        }
        // An empty or null keyword asks for the hot list; any other keyword asks for the list of
        // that category. Both use the current offset and pageSize.
        if (StringUtil.isEmptyOrNull(keyword)) {
            liveListLoader.loadHotLiveList(offset, pageSize);
        } else {
            liveListLoader.loadLiveListByCate(offset, pageSize, keyword);
        }
    }


    /**
     * Returns when the layout has no recommend view. Otherwise the view gets the activity and the
     * loader, and the reply comes back as HotRecStatus in onHotRecResult.
     */
    private void loadRecommend() {
        if (hotRecView == null) {
            return;
        }
        if (liveListHelper == null) {
            liveListHelper = new LiveListLoader(getActivity().getApplication());
        }

        if (hotRecView != null) {
            hotRecView.setActivity(getActivity());
            hotRecView.setLiveListHelper(liveListHelper);
        }
        liveListHelper.loadRecommendList();
    }

    /**
     * Returns when neither tag view is in the layout. The request tagView sends depends on its
     * mode: a multi-select view asks for top-level tags, a view that allows an empty parent id
     * asks for all tags, and any other view asks for hot tags under its own parent id. tagViewA
     * always asks for the default set. Replies arrive in onHotTagsResult.
     */
    private void loadTags() {
        if (tagView == null && tagViewA == null) {
            return;
        }
        if (tagListHelper == null) {
            tagListHelper = new TagListController(getActivity().getApplication());
            tagListHelper.setStatusHash(hashCode());
        }


        if (tagView != null) {
            if (tagView.isMultiSelect()) {
                tagListHelper.loadTopLevelTags();
            } else if (tagView.isEmptyPidAllowed()) {
                tagListHelper.loadAllTags();
            } else {
                tagListHelper.loadHotTagsByParent(tagView.getPid());
            }
        }
        if (tagViewA != null) {
            tagListHelper.loadDefaultTags();
        }
    }

    /**
     * Re-requests the ad banner only while it has no ad. The super banner and the users row reload
     * every time. The list is always reset to its first page after the tag requests are sent.
     */
    final void refreshAll() {
        if (bannerView != null && !bannerView.hasAdv()) {
            loadBanner();
        }
        if (superBannerView != null) {
            superBannerView.loadBanner();
        }

        if (recUsersView != null) {
            recUsersView.loadUsers();
        }
        loadTags();
        if (tagView != null && !tagView.hasClickHandler()) {
            resetAndReload();
        } else {
            resetAndReload();
        }

    }

    /**
     * Clears the paging state and the held recommend data before sending any request. The next
     * reply therefore reaches loadPage with offset equal to pageStart and loadedCount 0. The
     * recommend request goes out before the list request.
     */
    final void resetAndReload() {
        offset = pageStart;
        loadedCount = 0;
        recLiveItems = null;
        pendingItems = null;
        loadRecommend();
        requestLiveList();
    }

    /**
     * Banner auto-scrolling starts here when the screen becomes visible and is stopped again in
     * onPause.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (bannerView != null) {
            bannerView.startLoop();
        }
        if (superBannerView != null) {
            superBannerView.startLoop();
        }

    }

    @Override
    protected void findViews(Bundle bundle) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        appBarLayout = (AppBarLayout) findView(R.id.appbar);
        bannerView = (HotBannerView) findView(R.id.advbanner);
        superBannerView = (SuperBannerView) findView(R.id.hotBannerView);
        hotRecView = (HotRecView) findView(R.id.hotrecview);
        tagView = (TagView) findView(R.id.tagView);
        tagViewA = (TagView_A) findView(R.id.tagview_a);
        recUsersView = (RecUsersView) findView(R.id.recusersView);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        if (bannerView != null) {
            bannerView.setScreenWidth(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
        if (hotRecView != null) {
            hotRecView.setFixedHeight(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
        if (recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
        // Footer pulling is off, so the refresh header is the pull gesture in use.
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        pullLayout.setDelayDist(150);
        if (superBannerView != null) {
            superBannerView.init(getActivity());
        }

        if (recUsersView != null) {
            recUsersView.init(getActivity());
        }

    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.fragment_hot);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        // With this listener, onOffsetChanged decides from the app bar offset whether pulling to
        // refresh is allowed.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onLoadMore(PullLayout process) {
                loadNextPage();
            }

            @Override
            public void onRefresh(PullLayout process) {
                refreshAll();
            }
        });
        if (tagView != null) {
            // A tapped tag becomes the selection, the list jumps to the top and paging restarts
            // from the first page.
            tagView.setTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(TagItem selectedItem) {
                    tagView.setSelectedTag(selectedItem);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    resetAndReload();
                }
            });
        }

        if (tagViewA != null) {
            // Opens the tag live screen through the router with the tapped tag and the whole tag
            // list from the last onHotTagsResult.
            tagViewA.setListener(new TagView_A.TagListener() {
                @Override
                public void onTagClick(TagItem tag) {
                    super.onTagClick(tag);
                    Intent intent = new Intent();
                    intent.putExtra("TAG", tag);
                    intent.putExtra("TAGLIST", tags);
                    ActivityRouter.getActivity("TAGLIVEACTIVITY").startActivity(getActivity(), intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_hot_mode:
                if (liveHelper != null) {
                    liveHelper.toggleSpanCount();
                }
                break;
            case R.id.searchLL:
                ActivityRouter.getActivity("SEARCHUSERACTIVITY").startActivity(getActivity(), null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (superBannerView != null) {
            superBannerView.release();
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (advHelper != null) {
            advHelper = null;
        }
        if (liveListHelper != null) {
            liveListHelper = null;
        }
        if (liveListLoader != null) {
            liveListLoader = null;
        }
        if (loader != null) {
            loader = null;
        }
        if (liveHelper != null) {
            liveHelper = null;
        }
        if (recUsersView != null) {
            recUsersView.release();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(HotAdvStatus status) {
        if (bannerView == null) {
            return;
        }
        AdvResponse advResponse = status.advResponse;
        bannerView.setAdv(advResponse);

        TipCache cache = TipCache.getCache(App.getApp());
        if (advResponse == null) {
            cache.room_marquee_msg = null;
            cache.room_marquee_msg_url = null;
        } else {
            cache.room_marquee_msg = advResponse.notice;
            cache.room_marquee_msg_url = advResponse.noticeurl;
        }
        TipCache.saveCache(App.getApp(), cache);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveResult(HotLiveStatus status) {
        if (status.hashCode != hashCode() || liveHelper == null) {
            return;
        }
        // liveHelper is null after onDestroyView, so a result that arrives late is dropped.
        liveHelper.loadPage(pullLayout, liveItems, offset, pageSize, pageStart, status.livelist, loadedCount);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotOtoResult(OtoHotStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        HotLiveStatus newstatus = new HotLiveStatus();
        newstatus.hashCode = status.hashCode;
        newstatus.livelist = status.livelist;
        onHotLiveResult(newstatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotRecResult(HotRecStatus status) {
        if (hotRecView != null) {
            if (hotRecView.isCompact()) {

                // move pending items back into the main list and top up the recommend list
                if (!ListUtil.isEmptyOrNull(pendingItems)) {
                    // Each incoming recommend item pulls the last pending item to the front of
                    // liveItems. For example, pending [a, b, c] with 2 incoming items gives
                    // liveItems [b, c, ...] and leaves pending as [a].
                    int count = status.livelist.size();
                    for (int i = 0; i < count; i++) {
                        LiveItem last = pendingItems.remove(pendingItems.size() - 1);
                        liveItems.add(0, last);
                    }
                    // Pending items are then appended to the recommend list from index i - count,
                    // stopping at getMaxSize() or once i reaches the pending size. With pending
                    // [a] and count 2, the loop stops at once.
                    for (int i = count; i < hotRecView.getMaxSize(); i++) {
                        if (i >= pendingItems.size()) {
                            break;
                        }
                        LiveItem item = pendingItems.get(i - count);
                        status.livelist.add(item);
                    }
                    // The controller holds the same list, so refreshData is enough to show the
                    // inserted items. loadedCount then follows the number of pending items left.
                    liveHelper.refreshData();
                    loadedCount = pendingItems.size();
                }

                // Kept until resetAndReload clears it. When pendingItems is null or empty, only
                // this step and the view update run.
                recLiveItems = status.livelist;
                hotRecView.setRecDataKeepEmpty(recLiveItems, hotRecView.isCompact());
            } else {
                hotRecView.setRecData(status.livelist);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagsResult(HotTagStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        if (tagView != null) {
            tagView.setActivity(getActivity());
            tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, status.tags);
        }
        if (tagViewA != null) {
            tags = status.tags;
            tagViewA.setData(tags);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
        if (superBannerView != null) {
            superBannerView.stopLoop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData itemSelectData) {
        HomeTopItem item = itemSelectData.item;
        if (item != null) {
            if ("hot".equals(item.type)) {
                if (!ListUtil.isEmptyOrNull(liveItems)) {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();
                        recyclerView.scrollToPosition(0);
                    }
                }
            } else if ("hot_top".equals(item.type)) {
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false, true);
                }
            }
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refreshAll();
    }

}
