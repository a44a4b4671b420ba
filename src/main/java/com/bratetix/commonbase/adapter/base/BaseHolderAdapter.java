/*
 * Turns each list item into a fresh page: instantiateItem asks the subclass for a view, wraps it
 * in a holder, binds it and adds it to the container. It returns the view itself as the page key,
 * which destroyItem and isViewFromObject both rely on. Views are never reused, and a null list
 * counts as zero pages.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A pager (banner) adapter over a list of items, one page each: a subclass makes the page view
 * (createView), wraps it in its holder (createHolder) and fills it (bindHolder).
 */
public abstract class BaseHolderAdapter<VH, T> extends PagerAdapter {
    private final Context context;
    private final ArrayList<T> list;

    public BaseHolderAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View createView(ViewGroup parent, int viewType);

    public abstract VH createHolder(ViewGroup parent, View convertView, int viewType);

    public abstract void bindHolder(VH holder, int position);

    public Context getContext() {
        return context;
    }

    /**
     * Reads the list directly, so position must lie within getCount.
     */
    public T getDataItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Always passes 0 as the view type, so every page comes from the same kind of view.
        View view = createView(container, 0);
        // The holder is bound before the view joins the container, so a page is already filled
        // when it is first laid out.
        bindHolder(createHolder(container, view, 0), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
