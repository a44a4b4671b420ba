/*
 * Shows system notices in a recycler view. init shows a loading placeholder, and each onLoadResult
 * merges a page into a list and switches between the empty adapter and the notice adapter. A page
 * as long as pageSize is followed by a null row, which the adapter draws as a loading footer.
 * Binding that footer calls the load-more listener once, and the next onLoadResult clears the
 * loadMoreAsked flag so a new footer can ask again. Call the setters before init.
 */
package com.bratetix.commonapp.module.message.sys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the system notices in a recycler view: a loading row until the first page, an empty row
 * when there are none. A full page gets a null row at its end; binding that row asks the load-more
 * listener for the next page.
 */
public class SysListLoader {
    private final Context context;
    private int listType;
    private ArrayList<SysNewItem> items;
    private MyRecyclerView recyclerView;
    /**
     * Only its onLoadMore is used, called when the footer row is bound.
     */
    private BaseListAdapter loadMoreListener;
    private SysNoticeAdapter noticeAdapter;
    private CommonEmptyAdapter emptyAdapter;
    private final ArrayList<EmptyData> emptyList = new ArrayList<>();

    public SysListLoader(Context context) {
        this.context = context;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setList(ArrayList<SysNewItem> items) {
        this.items = items;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void init() {
        noticeAdapter = new SysNoticeAdapter(context, items);
        emptyList.clear();
        emptyList.add(new EmptyData(0));
        emptyAdapter = new CommonEmptyAdapter(context, emptyList);
        // The empty adapter's style follows listType, so setListType must run before init to take
        // effect.
        emptyAdapter.setEmptyStyle(listType);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(emptyAdapter);
    }

    /**
     * offset equal to startOffset starts the list over; otherwise the page is added after the
     * rows already shown.
     */
    public void onLoadResult(PullLayout pullLayout, ArrayList<SysNewItem> list, int offset, int pageSize, int startOffset, ArrayList<SysNewItem> data) {
        // A later page first drops the trailing null footer so new rows follow the real items. For
        // example, with pageSize 20 and 20 items plus a footer, a page of 20 gives 40 items and a
        // new footer. A page of 5 gives 25 items and no footer, which ends loading.
        if (offset == startOffset) {
            list.clear();
        } else if (!list.isEmpty() && list.get(list.size() - 1) == null) {
            list.remove(list.size() - 1);
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            list.addAll(data);
            // A page exactly pageSize long gets a footer even if nothing follows. The next request
            // then returns empty, and only the footer is removed.
            if (data.size() >= pageSize) {
                list.add(null);
            }
        }
        // Cleared before notifying, so binding the new footer can ask for the next page.
        noticeAdapter.loadMoreAsked = false;
        if (list.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            recyclerView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (recyclerView.getAdapter() != noticeAdapter) {
                recyclerView.setAdapter(noticeAdapter);
            }
            noticeAdapter.notifyDataSetChanged();
        }
        // pullLayout may be null when no pull gesture is involved.
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
    }

    private class SysNoticeAdapter extends BaseRecyclerAdapter<NoticeHolder, SysNewItem> {
        private static final int TYPE_FOOTER = 0;
        private static final int TYPE_ITEM = 1;
        boolean loadMoreAsked;

        SysNoticeAdapter(Context context, ArrayList<SysNewItem> datas) {
            super(context, datas);
        }

        @Override
        public int getItemViewType(int position) {
            // The null row added by onLoadResult is the only footer.
            return getItem(position) == null ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_sys_notice, parent, false);
        }

        @Override
        protected NoticeHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new NoticeHolder(view);
        }

        @Override
        protected void afterBindViewHolder(NoticeHolder holder, int position) {
            SysNewItem item = getItem(position);
            if (item == null) {
                // The flag stops repeated bindings of the same footer, such as from scrolling back
                // and forth, from sending more requests until onLoadResult arrives.
                if (!loadMoreAsked && loadMoreListener != null) {
                    loadMoreAsked = true;
                    loadMoreListener.onLoadMore();
                }
                return;
            }
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
            holder.timeView.setText(item.getStrdate());
        }
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;
        final TextView timeView;

        NoticeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
