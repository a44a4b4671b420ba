package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A BaseRecyclerAdapter whose rows fall into groups under a header: rows with the same
 * getHeaderString share one header, made by createGroupItemView and createGroupHolder and filled
 * by onBindHeaderViewHolder, for a sticky-header decoration to draw.
 */
public abstract class BaseStickyHeaderAdapter<HVH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, T>
        extends BaseRecyclerAdapter<VH, T> {

    public BaseStickyHeaderAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public abstract View createGroupItemView(ViewGroup parent, int headerPosition);

    public abstract String getHeaderString(int headerPosition);

    protected abstract HVH createGroupHolder(ViewGroup groupParent, View itemView, int viewType);

    public abstract void onBindHeaderViewHolder(HVH holder, int headerPosition);

    /** Rows with the same header text share one header. */
    public long getHeaderId(int position) {
        return getHeaderString(position).hashCode();
    }

    public HVH onCreateHeaderViewHolder(ViewGroup parent) {
        return createGroupHolder(parent, createGroupItemView(parent, 0), 0);
    }
}
