/*
 * Shows a pageable list of new live rooms, loaded through LiveListLoader and delivered back as
 * NewLiveListStatus events on the default EventBus. Pull-to-refresh and the list's load-more hook
 * call reloadLiveList and loadMore. Each sets currentOffset and queues it in pendingOffsets before
 * sending a request. Each incoming result takes the oldest queued offset, pairing replies with
 * requests in the order the requests were sent. HotListController then merges the rows into the
 * shared liveItems list.
 */
package com.bratetix.commonapp.module.taglive;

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
import com.bratetix.commonapp.module.livelist.near.NewLiveListStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLiveActvity extends BaseTitleActivity {

    private ImageView backButton;
    private TextView titleView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private final int startPage = 0;
    private final int pageSize = 100;
    private int currentOffset = 0;
    /**
     * FIFO of offsets for requests still waiting for a reply; startPage in it means a refresh is
     * pending.
     */
    private final ArrayDeque<Integer> pendingOffsets = new ArrayDeque<>();
    private LiveListLoader liveLoader;
    private ArrayList<LiveItem> liveItems;
    private HotListController liveListHelper;
    private BaseListAdapter loadListener;
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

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
        titleView.setText(getResources().getString(R.string.Hot_txt_newtitle));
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
        pullLayout.setPullListener(new NewLiveRefreshListener(this));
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
    public void onTagLiveResult(NewLiveListStatus status) {
        // Falls back to currentOffset when nothing is queued. A later-page reply is dropped while
        // a refresh sent after it is still queued: with queue [100, 0], the reply for 100 is
        // skipped and the one for 0 is loaded.
        Integer offset = pendingOffsets.poll();
        if (offset == null) {
            offset = currentOffset;
        } else if (offset != startPage && pendingOffsets.contains(startPage)) {
            return;
        }
        liveListHelper.loadPage(pullLayout, liveItems, offset, pageSize, 0, status.livelist);
    }

    private void initLiveList() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (liveListHelper == null) {
            // Built once and given the same liveItems list, so loadPage's changes are what the
            // adapter shows; type 1 is fixed here.
            liveListHelper = new HotListController(this);
            liveListHelper.setType(1);
            liveListHelper.setLiveItems(liveItems);
            liveListHelper.setRecyclerView(listView);
            liveListHelper.setItemClickListener(getLoadListener());
            liveListHelper.setupAdapters();
        }

    }

    final void loadMore() {
        // liveLoader exists only after the first requestLiveList, so load-more is ignored until
        // the initial load has been sent.
        if (liveLoader == null) {
            return;
        }
        // The next offset is derived by LiveListLoader.countPages from the rows already loaded and
        // the page size of 100.
        currentOffset = LiveListLoader.countPages(liveItems, pageSize);
        requestLiveList();
    }

    private BaseListAdapter getLoadListener() {
        if (loadListener == null) {
            loadListener = new NewLiveLoadMoreListener(this);
        }
        return loadListener;
    }

    @Override
    protected void afterViewsInit(Bundle bundle) {
        reloadLiveList();
    }

    private void requestLiveList() {
        initLiveList();
        if (liveLoader == null) {
            liveLoader = new LiveListLoader(getApplication());
        }
        // Queued before the request goes out so its reply finds this offset in order.
        pendingOffsets.add(currentOffset);
        liveLoader.loadNewLiveChatGroups(currentOffset, pageSize);
    }

    final void reloadLiveList() {
        currentOffset = startPage;
        requestLiveList();
    }

}
