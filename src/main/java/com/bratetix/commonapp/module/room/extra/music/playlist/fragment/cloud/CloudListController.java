/*
 * Configures a cloud music list and merges paged results into a list shared with its caller. The
 * setters must run before initList, and initList must run before onListResult or refreshItem,
 * because those use the adapter it creates. A null entry at the end of the list marks the loading
 * footer: it is removed before each merge and added back only after a full page.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.app.Activity;
import android.view.Gravity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;

/**
 * Pages a cloud music list: the first page replaces the rows, later pages are appended, and a
 * full page leaves a loading footer (a null row) that asks for the next page when shown.
 */
public class CloudListController {
    private final Activity activity;
    private ArrayList<MusicItem> list;
    private MyRecyclerView recyclerView;
    private BaseListAdapter loadMoreListener;
    private CloudMusicAdapter adapter;
    /**
     * Alignment passed to the adapter; setGravity takes effect only if called before initList.
     */
    private int gravity = Gravity.TOP | Gravity.RIGHT;

    public CloudListController(Activity activity) {
        this.activity = activity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setList(ArrayList<MusicItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void initList() {
        adapter = new CloudMusicAdapter(activity, list);
        adapter.setActivity(activity);
        adapter.setGravity(gravity);
        adapter.setLoadMoreListener(loadMoreListener);
        adapter.setWidthReference(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null result (failed request) keeps the rows already shown.
     */
    public void onListResult(PullLayout pullLayout, ArrayList<MusicItem> list, int offset, int pageSize, int startOffset, ArrayList<MusicItem> result) {
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
        // Removes the footer row, if present (remove(null) drops the first null), so new rows
        // follow only real items.
        list.remove(null);
        if (result != null) {
            // offset equals startOffset only for a first page, which replaces the old rows. With
            // startOffset 0, offset 0 clears the list and offset 100 appends.
            if (offset == startOffset) {
                list.clear();
            }
            list.addAll(result);
            // A page of pageSize or more means more may follow. With pageSize 100, 100 results add
            // the footer back; 37 results leave none, so loading stops.
            if (result.size() >= pageSize) {
                list.add(null);
                adapter.setFooterShown(false);
            }
        }
        // Redraws even after a failed request, so the footer removed above also disappears from
        // the screen.
        adapter.notifyDataSetChanged();
    }

    public void refreshItem(int index) {
        adapter.notifyItemChanged(index);
    }
}
