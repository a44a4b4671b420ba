/*
 * Shows the user's own cloud song list, 100 songs per page. refreshData and loadMoreData set
 * offset and then call request, which uses one lazily built MusicCloudSearcher. The answer arrives
 * as a CloudListData event; only type 2 pages are merged into musicList by the controller.
 * MusicLoadResult events redraw the matching row. The fragment is registered on the event bus from
 * onCreate until onDestroy.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.download.MusicLoadResult;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

/**
 * 我的云端歌单：分页加载，点未下载的歌下载，点已下载的歌加入本地列表
 */
public class CloudMusicFragment extends BaseFragment {
    private final int pageSize = 100;
    /**
     * The offset of the page last requested. onCloudListResult passes it to the controller, which
     * treats 0 as a first page and clears the list.
     */
    private int offset = 0;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    /**
     * Owned here and shared with the controller, which edits it in place, including the null
     * footer row.
     */
    private final ArrayList<MusicItem> musicList = new ArrayList<>();
    private CloudListController listController;
    private MusicCloudSearcher searcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_music_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pullLayout = findViewById(R.id.pullView);
        listView = findViewById(R.id.rv_list);
        pullLayout.setPullableView(listView);
        pullLayout.setPullListener(new CloudFragmentPullListener(this));
        listController = new CloudListController(getActivity());
        listController.setList(musicList);
        listController.setRecyclerView(listView);
        listController.setLoadMoreListener(new CloudLoadMoreAdapter(this));
        // Must follow the setters above; it creates the adapter that onListResult and refreshItem
        // use.
        listController.initList();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        refreshData();
    }

    void refreshData() {
        offset = 0;
        request();
    }

    void loadMoreData() {
        // The next offset is worked out from the rows already loaded.
        offset = MusicCloudSearcher.getNextPage(musicList, pageSize);
        request();
    }

    private void request() {
        if (searcher == null) {
            // Built on the first request and given the Application rather than the activity.
            searcher = new MusicCloudSearcher(getActivity().getApplication());
        }
        searcher.loadMyList(offset, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudListResult(CloudListData data) {
        // Type 1 (search) pages are ignored here. A null controller means the views have not been
        // built yet.
        if (data.type == 2 && listController != null) {
            // startOffset is 0, so a page loaded at offset 0 replaces the whole list.
            listController.onListResult(pullLayout, musicList, offset, pageSize, 0, data.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadResult(MusicLoadResult result) {
        // indexOf matches with equals and returns -1 when the song is not in this list, in which
        // case no row is redrawn.
        int index = musicList.indexOf(result.item);
        if (index >= 0 && listController != null) {
            listController.refreshItem(index);
        }
    }
}
