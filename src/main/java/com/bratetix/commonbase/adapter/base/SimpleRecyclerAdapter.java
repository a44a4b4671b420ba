/*
 * Maps the three hooks of BaseHolderAdapter onto abstract methods with other names, so a subclass
 * implements createItemView, createViewHolder and bindViewHolder and the parent's hooks pass
 * straight through to them with the same arguments.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * BaseHolderAdapter under the other names its subclasses use: createItemView, createViewHolder,
 * bindViewHolder and getItem.
 */
public abstract class SimpleRecyclerAdapter<VH, T> extends BaseHolderAdapter<VH, T> {

    public SimpleRecyclerAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    public abstract void bindViewHolder(VH holder, int position);

    /**
     * Adds nothing of its own: it returns what getDataItem gives for the same position.
     */
    public T getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public VH createHolder(ViewGroup parent, View convertView, int viewType) {
        return createViewHolder(parent, convertView, viewType);
    }

    @Override
    public void bindHolder(VH holder, int position) {
        bindViewHolder(holder, position);
    }
}
