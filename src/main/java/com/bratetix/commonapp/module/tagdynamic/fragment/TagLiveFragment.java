/*
 * Shows one tag's page: an ad banner inside a collapsing app bar above a pull-to-refresh list of
 * dynamic items. reloadFromStart requests ads when the banner has none, resets the offset and
 * calls loadItems, which builds the list helper and loader on demand and asks for a page for
 * tagId. List results and ad results come back as EventBus events, filtered by hashCode and by
 * tag. TagLiveListener and TagLiveAdapterListener drive reloads and next-page loads, and the app
 * bar offset decides whether a head pull is allowed. setTagId and setMode must be called before
 * the first load.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

import android.os.Bundle;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.LiveAdvStatus;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagLiveFragment extends BaseClickActivity implements AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appBar;
    private PullLayout pullLayout;
    private HotBannerView bannerView;
    private MyRecyclerView recyclerView;
    private AdvManager advHelper;
    private DynamicManager listLoader;
    private BaseListAdapter itemAdapter;
    private ArrayList<DynamicItem> dynamicItems;
    private DynamicListHelper listHelper;
    private final int startOffset = 0;
    private final int pageSize = 100;
    private int offset = 0;
    private String tagId;
    /**
     * Handed to the list helper as its list mode; TagDynamicWithActvity passes its own MODE value
     * here.
     */
    private int mode = 1;

    private void initListHelper() {
        if (dynamicItems == null) {
            dynamicItems = new ArrayList<>();
        }
        // Built once per view. onDestroyView clears it, so a rebuilt view gets a new helper bound
        // to the same dynamicItems list.
        if (listHelper == null) {
            listHelper = new DynamicListHelper(getActivity());
            listHelper.setListMode(mode);
            listHelper.setList(dynamicItems);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setAdapterListener(getItemAdapter());
            listHelper.setAppBar(appBar);
            listHelper.initList();
        }
    }

    final void refreshList() {
        // Before the first load, or after onDestroyView cleared the loader, a next-page request is
        // ignored until reloadFromStart runs.
        if (listLoader == null) {
            return;
        }
        offset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        loadItems();
    }

    private BaseListAdapter getItemAdapter() {
        if (itemAdapter == null) {
            itemAdapter = new TagLiveAdapterListener(this);
        }
        return itemAdapter;
    }

    private void initAdv() {
        if (bannerView == null) {
            return;
        }
        bannerView.setActivity(getActivity());
        if (advHelper == null) {
            advHelper = new AdvManager(getActivity().getApplication());
        }
        bannerView.setAdvHelper(advHelper);
        // Tags for which TagItem.isFollowTag is true get no ad request.
        if (!TagItem.isFollowTag(tagId)) {
            advHelper.requestShowerAdv(tagId);
        }
    }

    private void loadItems() {
        initListHelper();
        if (listLoader == null) {
            listLoader = new DynamicManager(getActivity().getApplication());
        }
        // Stamps the request with this instance's hashCode, so the other tag pages sharing the
        // EventBus skip the result.
        listLoader.setHashCode(hashCode());
        listLoader.loadMingshiList(offset, pageSize, tagId);
    }

    final void reloadFromStart() {
        if (bannerView != null) {
            // Ads are fetched only while the banner has none, so a later pull-to-refresh does not
            // fetch them again.
            if (!bannerView.hasAdv()) {
                initAdv();
            }
        }
        offset = startOffset;
        loadItems();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (bannerView != null) {
            bannerView.resumeBanner();
        }
    }

    public void scrollToTopAndReload() {
        // Expanding the app bar brings its offset back to 0, which re-enables head pulls through
        // onOffsetChanged.
        appBar.setExpanded(true);
        recyclerView.scrollToPosition(0);
        reloadFromStart();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reloadFromStart();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        appBar = (AppBarLayout) findView(R.id.appbar);
        pullLayout = (PullLayout) findView(R.id.pullView);
        bannerView = (HotBannerView) findView(R.id.advbanner);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    protected void setLayout(Bundle savedinstanceState) {
        setContentLayout(R.layout.fragment_taglive);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        appBar.addOnOffsetChangedListener(this);
        pullLayout.setPullListener(new TagLiveListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllDyanmicListStatus(AllDyanmicListStatus status) {
        if (hashCode() != status.mHashCode) {
            return;
        }
        // A result can arrive after onDestroyView cleared the helper; it is then dropped.
        if (listHelper == null) {
            return;
        }
        listHelper.onListResult(pullLayout, dynamicItems, offset, pageSize, startOffset, status.list);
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
    public void onDestroyView() {
        // Only the view-bound helpers are dropped. dynamicItems, offset and the adapter listener
        // stay until the next view is built.
        listLoader = null;
        advHelper = null;
        listHelper = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(LiveAdvStatus result) {
        if (bannerView == null) {
            return;
        }

        // Every tag page receives each ad result, so only the page whose tagId matches the
        // result's tag shows it.
        if (tagId.equals(result.tag)) {
            AdvResponse response = result.advResponse;
            bannerView.setAdv(response);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A head pull is allowed only when the app bar is fully expanded; any collapse gives a
        // nonzero offset and blocks it.
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        if (bannerView != null) {
            // The banner width is set to the full screen width in pixels.
            bannerView.setBannerWidth(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
        pullLayout.setDelayDist(150f);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
    }
}
