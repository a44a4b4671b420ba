/*
 * Drives a paged live list with optional tag views and no banners or recommend strip. refreshAll
 * runs on first load and on pull-to-refresh. It asks for tags and reloads the list at once, unless
 * tagView has a click handler, in which case the reload waits for onHotTagsResult. Replies come
 * back on the main thread through EventBus, and only those tagged with this instance's hashCode()
 * are used. liveItems is shared by reference with HotListController, which takes each page in
 * loadPage. Pull and tag callbacks live in small listener classes that call the package-private
 * methods here.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonapp.widget.view.live.tagview_a.TagView_A;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotOnlyFragment extends BaseClickActivity implements HotFragment2 {
    /**
     * Set from each matching tag reply while tagViewA exists; HotOnlyTagViewListener sends it
     * along with the tapped tag.
     */
    ArrayList<TagItem> tags;
    private BaseListAdapter adapter;
    private PullLayout pullLayout;
    /**
     * Package-private so HotOnlyTagClickListener can scroll the list and select a tag.
     */
    MyRecyclerView recyclerView;
    TagView tagView;
    private TagView_A tagViewA;
    private LiveListLoader loader;
    /**
     * Zeroed by resetAndReload and passed to both countPagesWithOffset and loadPage.
     */
    private int loadedCount = 0;
    private ArrayList<LiveItem> liveItems;
    private HotListController liveHelper;


    private final int pageStart = 0;
    private final int pageSize = 100;
    /**
     * Starts at pageStart and returns there on every resetAndReload. loadNextPage recomputes it
     * before each further request.
     */
    private int offset = pageStart;

    private TagListController tagListHelper;

    /**
     * Same lazy setup as in HotFragment3, except that no app bar is handed to the controller.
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
            liveHelper.setItemClickListener(getAdapter());
            liveHelper.setupAdapters();
        }
    }

    /**
     * Called from HotOnlyAdapter and HotPullListener. It does nothing until requestLiveList has
     * created the loader, and again after onDestroyView.
     */
    final void loadNextPage() {
        if (loader == null) {
            return;
        }
        offset = LiveListLoader.countPagesWithOffset(liveItems, pageSize, loadedCount);
        requestLiveList();
    }

    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HotOnlyAdapter(this);
        }
        return adapter;
    }

    /**
     * With tagView present, a request goes out only when its tags can be selected on click and one
     * is selected, and it uses that tag's id; otherwise nothing is requested. Without tagView, the
     * plain hot list is requested.
     */
    private void requestLiveList() {
        setupLiveHelper();
        if (loader == null) {
            loader = new LiveListLoader(getActivity().getApplication());
            loader.setRequestTag(hashCode());
        }
        if (tagView != null) {
            if (tagView.canSelectOnClick() && tagView.getSelectedTag() != null) {
                loader.loadAnchorTagLiveList(offset, pageSize, tagView.getSelectedTag().id);
            }
        } else {
            loader.loadHotLiveList(offset, pageSize);
        }
    }

    /**
     * tagView asks for all tags when it allows an empty parent id and for the default set
     * otherwise. tagViewA always asks for the default set.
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
            if (tagView.isEmptyPidAllowed()) {
                tagListHelper.loadAllTags();
            } else {
                tagListHelper.loadDefaultTags();
            }
        }
        if (tagViewA != null) {
            tagListHelper.loadDefaultTags();
        }
    }

    /**
     * When tagView has a click handler, the list is not reloaded here: onHotTagsResult does it
     * after the tags are set, so the request can use the view's selection.
     */
    final void refreshAll() {
        loadTags();
        if (tagView != null) {
            if (!tagView.hasClickHandler()) {
                resetAndReload();
            }
        } else {
            resetAndReload();
        }
    }

    /**
     * Resets to the first page before the request, so loadPage sees offset equal to pageStart and
     * loadedCount 0.
     */
    final void resetAndReload() {
        offset = pageStart;
        loadedCount = 0;
        requestLiveList();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void findViews(Bundle bundle) {
        // The tag views may be missing from the layout. pullLayout and recyclerView are used
        // without checks in initViews.
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        tagView = (TagView) findView(R.id.tagView);
        tagViewA = (TagView_A) findView(R.id.tagview_a);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        pullLayout.setPullableView(recyclerView);
        // Footer pulling is off, so the refresh header is the pull gesture in use.
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        pullLayout.setDelayDist(150);
    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.fragment_hotonly);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        // Pull gestures and tag taps are routed through separate listener classes that call back
        // into this fragment.
        pullLayout.setPullListener(new HotPullListener(this));
        if (tagView != null) {
            tagView.setTagClickListener(new HotOnlyTagClickListener(this));
        }

        if (tagViewA != null) {
            tagViewA.setListener(new HotOnlyTagViewListener(this));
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
        // Registered before super.onCreate so subscribers are in place for the whole lifetime,
        // until onDestroy unregisters them.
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
        if (loader != null) {
            loader = null;
        }
        if (liveHelper != null) {
            liveHelper = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveResult(HotLiveStatus status) {
        if (status.hashCode != hashCode() || liveHelper == null) {
            return;
        }
        liveHelper.loadPage(pullLayout, liveItems, offset, pageSize, pageStart, status.livelist, loadedCount);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagsResult(HotTagStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        if (tagView != null) {
            tagView.setActivity(getActivity());
            tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, status.tags);
            if (tagView.hasClickHandler()) {
                resetAndReload();
            }
        }
        if (tagViewA != null) {
            tags = status.tags;
            tagViewA.setData(tags);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData itemSelectData) {
        HomeTopItem item = itemSelectData.item;
        if (item != null) {
            if ("hot_only".equals(item.type)) {
                if (!ListUtil.isEmptyOrNull(liveItems)) {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();
                        recyclerView.scrollToPosition(0);
                    }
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
