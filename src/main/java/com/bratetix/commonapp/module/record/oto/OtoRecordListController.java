package com.bratetix.commonapp.module.record.oto;

import android.app.Activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;

/**
 * Pages the call log list: page startPage replaces the rows, later pages are appended, and a full
 * page leaves a loading footer (a null row) that asks for the next page when shown.
 */
public class OtoRecordListController {
    private final Activity activity;
    private ArrayList<OtoLogListResponse.OtoLogItem> list;
    private MyRecyclerView recyclerView;
    private BaseListAdapter loadMoreListener;
    private OtoRecordAdapter adapter;

    public OtoRecordListController(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<OtoLogListResponse.OtoLogItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void initRecyclerView() {
        adapter = new OtoRecordAdapter(activity, list);
        adapter.setActivity(activity);
        adapter.setLoadMoreListener(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null result (failed request) keeps the rows already shown.
     */
    public void onLoadResult(PullLayout pullLayout, ArrayList<OtoLogListResponse.OtoLogItem> list, int page, int pageSize, int startPage,
                             ArrayList<OtoLogListResponse.OtoLogItem> result) {
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
        list.remove(null);
        if (result != null) {
            if (page == startPage) {
                list.clear();
            }
            list.addAll(result);
            if (result.size() >= pageSize) {
                list.add(null);
                adapter.setLoading(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
