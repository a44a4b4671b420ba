package com.bratetix.commonapp.rank;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

/**
 * Shows a rank list in a recycler view through rank2.RankListAdapter: a loading row until the
 * first result, an empty row when a result has no entries. With list type 17 the first row is the
 * top-three block: the first entry carries the first three places, the following rows start at
 * fourth place.
 */
public class RankListAdapter {
    private final Activity activity;
    private int listType = 6;
    private int itemStyle;//rank2 的 dataMode：0 主播收礼，1 贡献，3 在线时长，6 签到
    private int spanCount = 1;
    private ArrayList<RankItem> list;
    private MyRecyclerView recyclerView;
    private com.bratetix.commonapp.rank2.RankListAdapter rankAdapter;
    private CommonEmptyAdapter emptyAdapter;
    private final ArrayList<EmptyData> emptyList = new ArrayList<>();

    public RankListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
        if (rankAdapter != null) {
            rankAdapter.setDataMode(itemStyle);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setList(ArrayList<RankItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The picture the empty row shows.
     */
    public void setBitmap(Bitmap bitmap) {
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(bitmap);
        }
    }

    public void initList() {
        rankAdapter = new com.bratetix.commonapp.rank2.RankListAdapter(activity, list);
        rankAdapter.setActivity(activity);
        rankAdapter.setListType(listType);
        rankAdapter.setDataMode(itemStyle);
        rankAdapter.setListView(recyclerView);
        emptyList.clear();
        emptyList.add(new EmptyData(0));
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        GridLayoutManager manager = new lib.recyclerview.GridLayoutManager(activity, spanCount);
        // The top-three block, the footer and the loading or empty row take the whole width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter() != rankAdapter || position >= list.size()) {
                    return spanCount;
                }
                RankItem item = list.get(position);
                return item == null || (listType == 17 && position == 0) ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(emptyAdapter);
    }

    public void notifyDataChanged() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * page equal to startPage starts the list over; otherwise the entries are added after the rows
     * shown.
     */
    public void onLoadResult(PullLayout pullLayout, ArrayList<RankItem> list, int page, int pageSize, int startPage, ArrayList<RankItem> data) {
        if (page == startPage) {
            list.clear();
        } else if (!list.isEmpty() && list.get(list.size() - 1) == null) {
            list.remove(list.size() - 1);
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            int from = 0;
            if (listType == 17 && list.isEmpty()) {
                RankItem top = data.get(0);
                top.rankItem1 = data.get(0);
                top.rankItem2 = data.size() > 1 ? data.get(1) : null;
                top.rankItem3 = data.size() > 2 ? data.get(2) : null;
                list.add(top);
                from = Math.min(3, data.size());
            }
            list.addAll(data.subList(from, data.size()));
            if (RankRepository.canLoadMore(data, pageSize)) {
                list.add(null);
            }
        }
        rankAdapter.setLoadRequested(false);
        if (list.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            recyclerView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (recyclerView.getAdapter() != rankAdapter) {
                recyclerView.setAdapter(rankAdapter);
            }
            rankAdapter.notifyDataSetChanged();
        }
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
    }
}
