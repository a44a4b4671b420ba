/*
 * Shows the live list of one chat group in a pull-to-refresh RecyclerView. After init,
 * resetAndLoad sets the offset to the first page, lazily builds the list controller and the
 * loader, and asks the loader for a page for groupId. The result arrives as a GroupLiveListEvent
 * on the main thread and is handed to the controller along with the shared liveItems list and the
 * current offset. updateOffset asks for a further page, and the separate pull and item-click
 * listener classes receive this activity.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.chatgroup.event.GroupLiveListEvent;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.hot.HotListController;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupLiveListActivity extends BaseRouterActivity {

    /**
     * Read from the "GROUPID" intent extra and sent with every loader request; it is null when the
     * extra is absent.
     */
    private String groupId;
    private ImageView backView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private BaseListAdapter listAdapter;
    private HotListController liveListHelper;
    /**
     * The same list instance is given to the controller in setLiveItems and passed again to
     * loadPage, so the controller fills the list its adapters display.
     */
    private ArrayList<LiveItem> liveItems;
    private LiveListLoader groupLiveListLoader;

    private final int START_OFFSET = 0; // 下表从0开始
    private final int PAGE_SIZE = 100; // 一页显示多少个
    /**
     * resetAndLoad sets this back to START_OFFSET, and updateOffset sets it to
     * LiveListLoader.countPages of the items already held.
     */
    private int offset = START_OFFSET; // 开始的下标

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Only the header pull is enabled here, so the user can refresh but not pull up for more.
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        pullLayout.setDelayDist(150);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_group_live_list);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        pullLayout.setPullListener(new ChatGroupLiveListPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means a result posted during base creation is not
        // missed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops results from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupLiveListEvent(GroupLiveListEvent event) {
        // The event carries only the list; offset compared with START_OFFSET lets the controller
        // tell a refresh from an appended page. liveListHelper exists because loadLiveList builds
        // it before the first request.
        liveListHelper.loadPage(pullLayout, liveItems, offset, PAGE_SIZE, START_OFFSET, event.livelist);
    }


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        groupId = intent.getStringExtra("GROUPID");
    }


    @Override
    protected void afterInit(Bundle savedInstanceState) {
        resetAndLoad();
    }

    /**
     * Both parts are created only once, so calling this before every load is harmless.
     */
    private void initLiveListHelper() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (liveListHelper == null) {
            liveListHelper = new HotListController(this);
            liveListHelper.setType(96);
            liveListHelper.setLiveItems(liveItems);
            liveListHelper.setRecyclerView(recyclerView);
            liveListHelper.setItemClickListener(getListAdapter());
            liveListHelper.setupAdapters();
        }
    }

    /**
     * Does nothing until a first load has created the loader; after that the next request starts
     * at the page count of the items already held.
     */
    final void updateOffset() {
        if (groupLiveListLoader == null) return;
        offset = LiveListLoader.countPages(liveItems, PAGE_SIZE);
        loadLiveList();
    }

    private BaseListAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new ChatGroupLiveListAdapterListener(this);
        }
        return listAdapter;
    }

    /**
     * The helper is built before the request so that a result has somewhere to go; the loader is
     * created once with the application context.
     */
    private void loadLiveList() {
        initLiveListHelper();
        if (groupLiveListLoader == null) {
            groupLiveListLoader = new LiveListLoader(getApplication());
        }
        groupLiveListLoader.loadGroupLiveList(offset, PAGE_SIZE, groupId);
    }

    /**
     * Resetting offset makes the next result count as a refresh rather than an appended page.
     */
    final void resetAndLoad() {
        offset = START_OFFSET;
        loadLiveList();
    }
}
