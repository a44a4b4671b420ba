/*
 * Shows a paged list of game-show live items with a row of tags above it. Loading starts with
 * reloadAll, which resets the page offset, asks TagListController for tags and LiveListLoader for
 * one page. Results arrive as EventBus events handled on the main thread, so the screen registers
 * in onCreate and unregisters in onDestroy. The list, recycler view and app bar are handed to a
 * HotListController created before the first page request, and each page result is passed to that
 * controller with the shared item list and paging values. Pull-to-refresh and load-more from
 * PullLayout and the adapter both come back into reloadAll and loadMore.
 */
package com.bratetix.commonapp.gameshow;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.HotListController;
import com.bratetix.commonapp.module.livelist.gameshow.GameShowListStatus;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.gametag.GameShowTagStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameShowFragment extends BaseClickActivity implements AppBarLayout.OnOffsetChangedListener {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private AppBarLayout appBar;
    private TagView tagView;
    private LiveListLoader gameShowLoader;
    private TagListController tagListLoader;
    private ArrayList<LiveItem> liveItems;
    private HotListController hotController;
    private BaseListAdapter adapterCallback;
    private final int firstPage = 0;
    private final int pageSize = 100;

    /**
     * Page offset sent with each list request; reset to firstPage on reload and recomputed from
     * the current item count on load more.
     */
    private int offset = firstPage;


    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Creates the item list and controller at most once; the controller gets the same liveItems
     * instance this screen later passes back in each result, and it needs recyclerView and appBar,
     * so findViews must already have run.
     */
    private void initController() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (hotController == null) {
            hotController = new HotListController(getActivity());
            hotController.setType(10);
            hotController.setLiveItems(liveItems);
            hotController.setRecyclerView(recyclerView);
            hotController.setFooterView(appBar);
            hotController.setItemClickListener(getAdapterCallback());
            hotController.setupAdapters();
        }
    }

    /**
     * Does nothing until a first page request has created the loader, or after onDestroyView
     * cleared it; otherwise the offset is derived from how many items are already held, at
     * pageSize 100 per page.
     */
    final void loadMore() {
        if (gameShowLoader == null) {
            return;
        }
        offset = LiveListLoader.countPages(liveItems, pageSize);
        loadPage();
    }

    /**
     * One instance is created lazily and reused, so repeated controller setup never adds a second
     * callback.
     */
    private BaseListAdapter getAdapterCallback() {
        if (adapterCallback == null) {
            adapterCallback = new GameShowAdapterCallback(this);
        }
        return adapterCallback;
    }

    /**
     * The controller is set up first so that it exists when the GameShowListStatus result for this
     * request arrives.
     */
    private void loadPage() {
        initController();
        if (gameShowLoader == null) {
            gameShowLoader = new LiveListLoader(getActivity().getApplication());
        }
        gameShowLoader.loadGameShowCategories(offset, pageSize);
    }


    /**
     * The reply comes back as a GameShowTagStatus event handled by onGameTagsResult.
     */
    private void loadTags() {
        if (tagListLoader == null) {
            tagListLoader = new TagListController(getActivity().getApplication());
        }
        tagListLoader.loadGameShowTags();
    }


    /**
     * Offset must be reset before loadPage so a refresh asks for the first page instead of
     * continuing from the current one.
     */
    final void reloadAll() {
        offset = firstPage;
        loadTags();
        loadPage();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        reloadAll();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        tagView = (TagView) findViewById(R.id.tagView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Pulling at the foot is turned off; only the head pull (refresh) is driven by the pull
        // layout here.
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_gameshow);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Lets onOffsetChanged allow head pulling only while the app bar is fully expanded.
        appBar.addOnOffsetChangedListener(this);
        pullLayout.setPullListener(new GameShowPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The layout toggle is skipped if the controller has not been created yet or was cleared
        // with the views.
        if (id == R.id.iv_hot_mode) {
            if (hotController != null) {
                hotController.toggleSpanCount();
            }
        } else if (id == R.id.searchLL) {
            ActivityRouter.getActivity("SEARCHUSERACTIVITY").start(getActivity(), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is in place before any load started
        // during creation posts its result.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing both means later list results are dropped and loadMore does nothing until
        // reloadAll creates them again.
        if (gameShowLoader != null) {
            gameShowLoader = null;
        }
        if (hotController != null) {
            hotController = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameShowListResult(GameShowListStatus status) {
        // A result arriving after the views are destroyed and before a reload finds no controller
        // and is ignored.
        if (hotController == null) {
            return;
        }
        // Uses the fragment's offset value at the time the event is handled, together with
        // firstPage, so the controller can tell a first page from a later one.
        hotController.loadPage(pullLayout, liveItems, offset, pageSize, firstPage, status.livelist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameTagsResult(GameShowTagStatus status) {
        tagView.setActivity(getActivity());
        // Tags are laid out against the full screen width in pixels.
        tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, status.tags);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // This offset parameter is the app bar's vertical offset, not the page offset field; 0
        // means fully expanded, so a refresh pull is possible only then.
        pullLayout.setCanPullHead(offset == 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Only top-bar selections whose item type is "gameshow" are handled here.
        if ("gameshow".equals(data.item.type)) {
            // scroll back to the top only when the list has data
            if (!ListUtil.isEmptyOrNull(liveItems)) {
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                    recyclerView.scrollToPosition(0);
                    // Expanding the app bar as well brings the header back, which also re-enables
                    // head pulling through onOffsetChanged.
                    appBar.setExpanded(true);
                }
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
