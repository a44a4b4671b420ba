/*
 * Searches cloud music by keyword in pages of 100 and shows the results through a
 * CloudListController. A search tap resets the offset to 0; requestList then passes a null list to
 * the controller for an empty keyword, or asks MusicCloudSearcher for the page. Results arrive as
 * EventBus events: CloudListData of type 1 fill the list, and a MusicLoadResult refreshes the row
 * whose address matches. The controller, list and adapter are created lazily on the first request
 * and reused after that.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.download.MusicLoadResult;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudSearchActvity extends BaseRouterActivity implements BaseActivity2 {

    private ImageView backButton;
    private EditText searchInput;
    private TextView searchButton;
    private MyRecyclerView listView;
    private PullLayout pullLayout;

    private ArrayList<MusicItem> musicList;
    private CloudListController listController;
    private BaseListAdapter listAdapter;

    private MusicCloudSearcher searcher;
    private String keyword;
    /**
     * First offset of a search; reloadFromStart returns to it, and it is handed to the controller
     * along with the current offset.
     */
    private final int startOffset = 0;
    private final int pageSize = 100;
    /**
     * Offset of the latest request; it is also passed to the controller when results arrive, so
     * the controller sees the offset that was last asked for.
     */
    private int offset = startOffset;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        listView = (MyRecyclerView) findViewById(R.id.rv_list);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cloudsearch);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        pullLayout.setPullListener(new CloudSearchPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The keyword is captured when the button is pressed, so later edits have no
                // effect until the next tap.
                hideSoftInput(searchInput);
                keyword = searchInput.getText().toString();
                reloadFromStart();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudListResult(CloudListData data) {
        // Only type 1 is handled; other CloudListData types are ignored by this screen.
        if (data.type == 1) {
            listController.onListResult(pullLayout, musicList, offset, pageSize, startOffset, data.list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this); // 事件监听器添加
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); // 事件监听器注销
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadResult(MusicLoadResult loadResult) {
        MusicItem item = loadResult.item;
        // A non-empty musicList implies listController exists, because ensureListController
        // creates both.
        if (item != null && !ListUtil.isEmptyOrNull(musicList)) {
            int index = -1;
            int size = musicList.size();
            for (int i = 0; i < size; i++) {
                // There is no break, so if several rows share the address, the last one is
                // refreshed.
                if (musicList.get(i).address.equals(item.address)) {
                    index = i;
                }
            }
            if (index >= 0) {
                listController.refreshItem(index);
            }
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        reloadFromStart();
    }

    private void requestList() {
        ensureListController();
        if (searcher == null) {
            searcher = new MusicCloudSearcher(getApplication());
        }
        // An empty or null keyword skips the searcher and reports a null result for the current
        // page, as on the first load before any search.
        if (StringUtil.isEmptyOrNull(keyword)) {
            listController.onListResult(pullLayout, musicList, offset, pageSize, startOffset, null);
        } else {
            searcher.searchMusic(offset, pageSize, keyword);
        }
    }

    private void ensureListController() {
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        // Built once; the list given here is the same musicList later passed to onListResult.
        if (listController == null) {
            listController = new CloudListController(this);
            // Top-right is passed through as the list gravity, the same value as the adapter's default.
            listController.setGravity(Gravity.TOP | Gravity.RIGHT);
            listController.setList(musicList);
            listController.setRecyclerView(listView);
            listController.setLoadMoreListener(getListAdapter());
            listController.initList();
        }
    }

    private BaseListAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new CloudSearchAdapter(this);
        }
        return listAdapter;
    }

   final void reloadFromStart() {
        offset = startOffset;
        requestList();
    }


    final void loadNextPage() {
        // Before the first request there is no searcher, so a load-more at that point is ignored.
        if (searcher == null) {
            return;
        }
        // The next offset comes from MusicCloudSearcher.getNextPage, given the loaded list and the
        // page size.
        offset = MusicCloudSearcher.getNextPage(musicList, pageSize);
        requestList();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced so the class can be set; extras on a supplied intent are kept.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, CloudSearchActvity.class);
        activity.startActivity(intent);
    }
}
