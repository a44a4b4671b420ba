package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list of items: a subclass makes the row view (createItemView),
 * wraps it in its holder (createViewHolder) and fills it (afterBindViewHolder).
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private final ArrayList<T> list;

    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void afterBindViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        afterBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public ArrayList<T> getDatas() {
        return list;
    }

    /**
     * Grid spacing for layouts that size their own space views: spaceW between and beside the
     * columns, spaceH (spaceW when negative) between the rows and above the first one. The left and
     * right spaces are shared out by column so every cell is as wide. Space views may be null.
     */
    protected void mesureItemSpace(int spaceH, int spaceW, View left, View top, View right, View bottom, int position, int spanCount) {
        if (spanCount <= 0) {
            return;
        }
        int h = spaceH < 0 ? spaceW : spaceH;
        int column = position % spanCount;
        setSpaceSize(left, spaceW - column * spaceW / spanCount, -1);
        setSpaceSize(right, (column + 1) * spaceW / spanCount, -1);
        setSpaceSize(top, -1, position < spanCount ? h : 0);
        setSpaceSize(bottom, -1, h);
    }

    private static void setSpaceSize(View v, int w, int h) {
        if (v == null || v.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (w >= 0) {
            lp.width = w;
        }
        if (h >= 0) {
            lp.height = h;
        }
        v.setLayoutParams(lp);
    }
}
