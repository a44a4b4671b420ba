/*
 * Keyword search screen laid over a list of hot live items. requestPage asks a LiveListLoader for
 * pageSize items at pageOffset, and the list only changes when a SearchHotListStatus event arrives
 * on the main thread and onTagLiveResult passes its livelist to HotListController together with
 * the shared liveItems. resetPage starts over from the first page and refreshPageOffset continues
 * from the pages already held; both are package-visible for the pull listener and the other
 * helpers. Typing or submitting a keyword shows one reused SearchUserFragment in R.id.framelayout
 * through a FrameSwitcher that initData creates.
 */
package com.bratetix.commonapp.module.search.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.hot.HotListController;
import com.bratetix.commonapp.module.search.result.SearchUserFragment;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.fragment.FrameSwitcher;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserWithHotActivity extends BaseTitleActivity {
    private ImageView backImage;
    private TextView backText;
    EditText searchInput;// 搜索框
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    /**
     * Fixed paging parameters: at most 100 items per request, and startIndex 0 is passed to
     * loadPage with every result.
     */
    private final int startIndex = 0;
    private ArrayList<LiveItem> liveItems;
    private LiveListLoader liveLoader;
    private final int offsetBase = 0;
    private final int pageSize = 100;
    /**
     * Counts pages already held: 0 after resetPage, otherwise recomputed from liveItems by
     * LiveListLoader.countPages.
     */
    private int pageOffset = 0;
    private BaseListAdapter adapter;
    private HotListController listController;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backText = (TextView) findViewById(R.id.tv_back);
        searchInput = (EditText) findViewById(R.id.et_search);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        searchInput.setHint(String.format(getResources().getString(R.string.SearchUser_search_hint), txtCache.usernumber_name));
        pullLayout.setPullableView(recyclerView);
        // Only the header pull is active; the list has no foot pull.
        pullLayout.setCanPullFoot(false);

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchuser_withhot);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (backImage != null) {
            backImage.setOnClickListener(this);
        }
        if (backText != null) {
            backText.setOnClickListener(this);
        }

        // Each helper receives this activity so it can call startSearch, cancelSearch or the
        // paging methods.
        searchInput.setOnEditorActionListener(new SearchUserHotEditorListener(this));
        searchInput.addTextChangedListener(new SearchUserHotTextWatcher(this));

        pullLayout.setPullListener(new SearchUserHotPullListener(this));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;

        }
    }

    private SearchUserFragment searchFragment;
    private FrameSwitcher fragmentSwitcher;

    final void startSearch() {
        if (searchFragment == null) {
            searchFragment = new SearchUserFragment();
        }
        searchFragment.setKeyword(searchInput.getText().toString());
        fragmentSwitcher.show(searchFragment);
    }


    final void cancelSearch() {
        fragmentSwitcher.hide(searchFragment);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(SearchHotListStatus status) {
        // listController is built by requestPage, which initData reaches through resetPage, so it
        // exists before this screen's own request can be answered.
        listController.loadPage(pullLayout, liveItems, pageOffset, pageSize, startIndex, status.livelist);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The switcher must exist before any keyword search, and resetPage issues the first page
        // request at offset 0.
        fragmentSwitcher = new FrameSwitcher(this, R.id.framelayout);
        resetPage();
    }

    long delayMillis = 1000;

    SearchUserWithHotActivityHandler messageHandler = new SearchUserWithHotActivityHandler(this);

    class SearchUserWithHotActivityHandler extends Handler {
        private WeakReference<SearchUserWithHotActivity> activityRef;

        public SearchUserWithHotActivityHandler(SearchUserWithHotActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                SearchUserWithHotActivity activity = activityRef.get();
                if (activity != null) {
                    activity.dispatchMessage(msg);
                }
            }
        }
    }

    private void dispatchMessage(Message msg) {
        // 0 is the search message id, as in the handler of the other search screen.
        if (msg.what == 0) {
            startSearch();
        }
    }

    final void resetPage() {
        pageOffset = 0;
        requestPage();
    }

    final void refreshPageOffset() {
        // Nothing loads until a first request has created liveLoader.
        if (liveLoader == null) {
            return;
        }
        pageOffset = LiveListLoader.countPages(liveItems, pageSize);
        requestPage();
    }

    private void initListController() {
        // Created once here and handed to the controller, and this same list is later passed to
        // loadPage with each result.
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (listController == null) {
            listController = new HotListController(this);
            listController.setType(39);
            listController.setLiveItems(liveItems);
            listController.setRecyclerView(recyclerView);
            listController.setItemClickListener(getAdapter());
            listController.setupAdapters();
        }
    }

    /**
     * Lazily creates the item-click adapter, a SearchUserHotLoadListener holding this activity,
     * and returns it as a BaseListAdapter.
     */
    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SearchUserHotLoadListener(this);
        }
        return adapter;
    }

    /**
     * Makes sure the controller and the loader exist before asking for a page, so a reply always
     * finds listController set.
     */
    private void requestPage() {
        initListController();
        if (liveLoader == null) {
            liveLoader = new LiveListLoader(getApplication());
        }
        liveLoader.loadSearchHotList(pageOffset, pageSize);
    }
}
