/*
 * Picks the view type from whether the item is null. The footer's binding sizes it and calls
 * onLoadMore once, guarded by loadingFinished. A row's binding fills its cover from the anchor's
 * live_banner, its name, its title (falling back to the item name) and its viewer count (falling
 * back to "0"). A tap hands the item and the stored activity to LiveListLoader.onLiveItemClicked.
 * The setters should be called before rows are bound, since binding reads their fields directly.
 */
package com.bratetix.commonapp.module.hot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * The one-column form of a live list (HotListController shows it when the grid is off): one row
 * per room with its cover, anchor, title and viewer count. A null item at the end is the loading
 * footer, whose binding asks for the next page once.
 */
public class LiveLinearAdapter extends BaseRecyclerAdapter<LiveItemViewHolder, LiveItem> {
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;

    private BaseListAdapter loadMoreListener;
    private Activity activity;
    private int listType;
    private View listView;
    private boolean loadingFinished;

    public LiveLinearAdapter(Context context, ArrayList<LiveItem> data) {
        super(context, data);
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry gets the footer layout, wherever it sits in the list.
        return getItem(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_live_hot_linear, parent, false);
    }

    @Override
    protected LiveItemViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new LiveItemViewHolder(view);
    }

    @Override
    protected void afterBindViewHolder(LiveItemViewHolder holder, int position) {
        final LiveItem item = getItem(position);
        if (item == null) {
            // The footer spans the list view's width, or the screen width when no list view was
            // set; getWidth is 0 until the list has been laid out.
            holder.itemView.getLayoutParams().width = listView == null ? DisplayUtil.getDisplayMetrics(getContext()).widthPixels : listView.getWidth();
            // Asks once; the owner resets the flag when the page has arrived.
            if (!loadingFinished) {
                // The flag is set before calling onLoadMore, so a bind triggered during that call
                // already finds it true.
                loadingFinished = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
            return;
        }
        if (listType == 0) {
            // For list type 0 the label is written into the shared item itself, so the item passed
            // on a tap carries it too.
            item.viewer_source = getContext().getResources().getString(R.string.viewer_source_hot);
        }
        // Both the cover and the name need the anchor; with none they are left as the recycled
        // holder last set them.
        if (holder.coverImage != null && item.anchor != null) {
            ImageLoader.loadImage(activity, holder.coverImage, ApiUrls.imageUrl(item.anchor.live_banner));
        }
        if (holder.nameText != null && item.anchor != null) {
            holder.nameText.setText(item.anchor.nickname);
        }
        if (holder.titleText != null) {
            // Example: showtitle "" with name "Room A" shows "Room A".
            holder.titleText.setText(StringUtil.isEmptyOrNull(item.showtitle) ? item.name : item.showtitle);
        }
        if (holder.numText != null) {
            holder.numText.setText(StringUtil.isEmptyOrNull(item.people_num) ? "0" : item.people_num);
        }
        // A new listener is set on each bind, capturing the item at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveListLoader.onLiveItemClicked(activity, item);
            }
        });
    }
}
