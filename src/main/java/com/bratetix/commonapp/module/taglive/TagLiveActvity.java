/*
 * Shows the live rooms for one tag, passed as the "TAG" extra, with the list type taken from
 * "MODE" (default 1). Requests go through LiveListLoader with the tag's id. Results arrive as
 * TagListStatus events on the default EventBus, and HotListController merges them into the shared
 * liveItems list. Refresh resets currentOffset to the first page, and load-more derives it from
 * the rows already shown. navigate lets a router start this activity with a caller's intent.
 */
package com.bratetix.commonapp.module.taglive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.hot.HotListController;
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagLiveActvity extends BaseTitleActivity implements BaseActivity2 {

    private TagItem tag;
    private ImageView backButton;
    private TextView titleView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private final int startPage = 0;
    private final int pageSize = 100;
    private int currentOffset = 0;
    private LiveListLoader liveLoader;
    private ArrayList<LiveItem> liveItems;
    private HotListController liveListHelper;
    private BaseListAdapter loadListener;
    /**
     * Read from the intent before the list helper exists and passed to setType once, so later
     * changes have no effect.
     */
    private int mode = 1;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Can be null. afterViewsInit finishes the activity in that case.
        tag = (TagItem) intent.getSerializableExtra("TAG");
        mode = intent.getIntExtra("MODE", 1);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        listView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Runs before afterViewsInit's null check, so a missing "TAG" extra leaves the title unset.
        if (tag != null) {
            titleView.setText(tag.name);
        }
        pullLayout.setPullableView(listView);
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_taglive);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        pullLayout.setPullListener(new TagLiveRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_title) {
            // Tapping the title scrolls to the top only when there are rows.
            if (ListUtil.isEmptyOrNull(liveItems)) {
                return;
            }
            if (listView == null) {
                return;
            }
            listView.stopScroll();
            listView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber is in place before anything the base
        // onCreate triggers; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(TagListStatus status) {
        liveListHelper.loadPage(pullLayout, liveItems, currentOffset, pageSize, 0, status.livelist);
    }

    private void initLiveList() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (liveListHelper == null) {
            // Built once and sharing liveItems with this activity, so loadPage's updates are what
            // the adapter shows.
            liveListHelper = new HotListController(this);
            liveListHelper.setType(mode);
            liveListHelper.setLiveItems(liveItems);
            liveListHelper.setRecyclerView(listView);
            liveListHelper.setItemClickListener(getLoadListener());
            liveListHelper.setupAdapters();
        }

    }

    final void loadMore() {
        // liveLoader exists only after the first request, so load-more does nothing before the
        // initial load has been sent.
        if (liveLoader == null) {
            return;
        }
        // The next offset comes from LiveListLoader.countPages over the rows already loaded and
        // the page size of 100.
        currentOffset = LiveListLoader.countPages(liveItems, pageSize);
        requestLiveList();
    }

    private BaseListAdapter getLoadListener() {
        if (loadListener == null) {
            loadListener = new TagLiveLoadMoreListener(this);
        }
        return loadListener;
    }

    @Override
    protected void afterViewsInit(Bundle bundle) {
        if (tag == null) {
            finish();
            return;
        }
        reloadLiveList();
    }

    private void requestLiveList() {
        initLiveList();
        if (liveLoader == null) {
            liveLoader = new LiveListLoader(getApplication());
        }
        // tag.id is read without a check; afterViewsInit only starts loading once tag is set.
        liveLoader.loadTagLiveList(currentOffset, pageSize, tag.id);
    }

    final void reloadLiveList() {
        currentOffset = startPage;
        requestLiveList();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one; extras such as "TAG" must already be on the
        // intent the caller passes.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, TagLiveActvity.class);
        activity.startActivity(intent);
    }
}
