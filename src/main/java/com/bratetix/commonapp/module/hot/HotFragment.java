/*
 * Extends BaseClickActivity and is registered on EventBus from onCreate to onDestroy. refreshData
 * starts three loads, and each one returns asynchronously as an event: HotAdvStatus for the
 * banner, HotTagStatus for the tags and HotLiveStatus for the list. The tag and live loaders are
 * given this object's hashCode, and the tag and list handlers drop results carrying another value.
 * offset, liveItems and the list controller are shared by the request and result paths: each load
 * sets offset before requesting, and onHotLiveResult hands the same offset to loadPage.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.HotAdvStatus;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hot page of the home screen (route "HOTFRAGMENT"): an ad banner, the hot tags and the paged
 * hot live list; a selected tag narrows the list to that category. Tag and list results are
 * matched by hashCode().
 */
public class HotFragment extends BaseClickActivity implements HotFragment2 {
    private final int pageStart = 0;
    private final int pageSize = 100;
    /**
     * offset is set from pageStart or from LiveListLoader.countPages and is passed unchanged to
     * both the loader and loadPage.
     */
    private int offset = pageStart;

    private PullLayout pullLayout;
    MyRecyclerView recyclerView;
    TagView tagView;
    private HotBannerView bannerView;
    private AdvManager advHelper;
    private TagListController tagLoader;
    private LiveListLoader loader;
    private HotListController liveHelper;
    private ArrayList<LiveItem> liveItems;

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.fragment_hot);
    }

    @Override
    protected void findViews(Bundle bundle) {
        pullLayout = findView(R.id.pullView);
        recyclerView = findView(R.id.rv_list);
        tagView = findView(R.id.tagView);
        bannerView = findView(R.id.advbanner);
    }

    @Override
    protected void initViews(Bundle bundle) {
        pullLayout.setPullableView(recyclerView);
        pullLayout.setHeader(new RefreshHeader());
        pullLayout.setDelayDist(150);
        if (bannerView != null) {
            bannerView.setBannerWidth(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
    }

    @Override
    protected void initListeners(Bundle bundle) {
        pullLayout.setPullListener(new PullRefreshListener(this));
        if (tagView != null) {
            tagView.setTagClickListener(new TagSelectListener(this));
        }
        View search = findView(R.id.searchLL);
        if (search != null) {
            search.setOnClickListener(this);
        }
        View mode = findView(R.id.iv_hot_mode);
        if (mode != null) {
            mode.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hot_mode) {
            if (liveHelper != null) {
                liveHelper.toggleSpanCount();
            }
        } else if (v.getId() == R.id.searchLL) {
            ActivityRouter.getActivity("SEARCHUSERACTIVITY").startActivity(getActivity(), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is in place before any work
        // the base class does there.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    protected void onVisible() {
        if (bannerView != null) {
            bannerView.resumeBanner();
        }
    }

    @Override
    protected void onHidden() {
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    /**
     * Pull-to-refresh and the first load: banner (until it has ads), tags, and the list from the
     * first page.
     */
    final void refreshData() {
        // The banner is only asked for ads while it has none, so a pull-to-refresh keeps the ads
        // already shown.
        if (bannerView != null && !bannerView.hasAdv()) {
            if (advHelper == null) {
                advHelper = new AdvManager(getActivity().getApplication());
            }
            bannerView.setActivity(getActivity());
            bannerView.setAdvHelper(advHelper);
            advHelper.requestHotAdv();
        }
        if (tagView != null) {
            if (tagLoader == null) {
                tagLoader = new TagListController(getActivity().getApplication());
                // The hash is set once, when the controller is created; onHotTagsResult compares
                // against it.
                tagLoader.setStatusHash(hashCode());
            }
            tagLoader.loadDefaultTags();
        }
        // The list reload goes through onTagSelected, which resets offset to the first page.
        onTagSelected();
    }

    final void loadMoreData() {
        // Before the first request has created the loader there is nothing to continue.
        if (loader == null) {
            return;
        }
        // The next offset is recomputed from the items already held and pageSize.
        offset = LiveListLoader.countPages(liveItems, pageSize);
        requestLiveList();
    }

    /**
     * The list starts over for the tag now selected.
     */
    final void onTagSelected() {
        offset = pageStart;
        requestLiveList();
    }

    private void requestLiveList() {
        // Created lazily; this same list goes to the controller and to every loadPage call.
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        // The controller and its adapters are built once, on the first request, with type 0.
        if (liveHelper == null) {
            liveHelper = new HotListController(getActivity());
            liveHelper.setType(0);
            liveHelper.setLiveItems(liveItems);
            liveHelper.setRecyclerView(recyclerView);
            liveHelper.setItemClickListener(new AdapterRefreshListener(this));
            liveHelper.setupAdapters();
        }
        if (loader == null) {
            loader = new LiveListLoader(getActivity().getApplication());
            loader.setRequestTag(hashCode());
        }
        TagItem tag = tagView == null ? null : tagView.getSelectedTag();
        // No tag, or a tag whose id parses to RECOMMEND_TAG_ID, loads the general hot list; any
        // other tag loads by category using its raw id string.
        if (tag == null || TagItem.RECOMMEND_TAG_ID == parseId(tag.id)) {
            loader.loadHotLiveList(offset, pageSize);
        } else {
            loader.loadLiveListByCate(offset, pageSize, tag.id);
        }
    }

    /**
     * A null or non-numeric id throws inside parseInt and yields 0.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(HotAdvStatus status) {
        // Ad results carry no request hash and are applied whenever the banner exists.
        if (bannerView != null) {
            bannerView.setAdv(status.advResponse);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagsResult(HotTagStatus status) {
        if (status.hashCode != hashCode() || tagView == null) {
            return;
        }
        tagView.setActivity(getActivity());
        tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, status.tags);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveResult(HotLiveStatus status) {
        if (status.hashCode != hashCode() || liveHelper == null) {
            return;
        }
        // offset and pageStart go to loadPage along with liveItems and the new rows.
        liveHelper.loadPage(pullLayout, liveItems, offset, pageSize, pageStart, status.livelist);
    }
}
