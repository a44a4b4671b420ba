/*
 * Keeps a category list and a selected category; the adapter is built over the same tags list
 * object, so setTagList clears and refills it in place instead of replacing it. Selection is
 * matched by id, not by object, so a selected item taken from another list still highlights the
 * entry with the same id. A tap only reaches the listener; the highlight changes when the caller
 * passes the choice back through setSelectedTag or highlightTag, each of which redraws every row.
 */
package com.bratetix.commonapp.module.yushang.view.cateview.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.yushang.view.cateview.CateSelectListener;
import com.bratetix.commonapp.pojo.yushang.YSCateItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

/**
 * Horizontal strip of product categories; the selected one is highlighted and a tap goes to the
 * listener.
 */
public class CatesTopView extends MyRecyclerView {
    /**
     * The adapter holds this exact list, so it must only be changed in place.
     */
    private ArrayList<YSCateItem> tags = new ArrayList<>();
    private YSCateItem selectedTag;
    private CateSelectListener listener;
    private final TagAdapter adapter;

    public CatesTopView(Context context) {
        this(context, null);
    }

    public CatesTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The field initializer of tags has run by now, so the adapter receives a non-null list.
        adapter = new TagAdapter(context);
        setAdapter(adapter);
    }

    public void setTagClickListener(CateSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedTag(YSCateItem tag) {
        selectedTag = tag;
        // Every row is rebound, since both the old and the new highlighted row must change.
        adapter.notifyDataSetChanged();
    }

    /**
     * type 0 is the plain strip.
     */
    public void setTagList(int type, ArrayList<YSCateItem> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // With no match the index is 0, so the strip scrolls back to its start.
        scrollToTag(getSelectedIndex());
    }

    /**
     * Index of the selected category in the strip, matched by id; 0 when none matches.
     */
    public int getSelectedIndex() {
        // The selectedTag test sits in the loop condition, so a null selection returns 0 at once.
        // Example: ids a, b, c with selected id b give 1; selected id z gives 0.
        for (int i = 0; selectedTag != null && i < tags.size(); i++) {
            if (tags.get(i).id != null && tags.get(i).id.equals(selectedTag.id)) {
                return i;
            }
        }
        return 0;
    }

    public void scrollToTag(int index) {
        // Out-of-range indexes, including any index on an empty list, do nothing.
        if (index >= 0 && index < tags.size()) {
            smoothScrollToPosition(index);
        }
    }

    public void highlightTag(int index) {
        if (index >= 0 && index < tags.size()) {
            setSelectedTag(tags.get(index));
        }
    }

    private class TagAdapter extends BaseRecyclerAdapter<TagHolder, YSCateItem> {
        TagAdapter(Context context) {
            super(context, tags);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_rank_top_func, parent, false);
        }

        @Override
        protected TagHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new TagHolder(view);
        }

        @Override
        protected void afterBindViewHolder(TagHolder holder, final int position) {
            final YSCateItem item = getItem(position);
            // getSelectedIndex also returns 0 when nothing matches, so with a selected tag missing
            // from the list the first row is highlighted; only a null selection leaves every row
            // plain. The index is searched again for each bound row.
            boolean on = position == getSelectedIndex() && selectedTag != null;
            holder.nameView.setText(item.catename);
            holder.nameView.setTextColor(getResources().getColor(on ? R.color.rank_top_txt_on : R.color.rank_top_txt_no));
            // The row layout may lack an underline view, in which case findViewById gave null.
            if (holder.underline != null) {
                holder.underline.setVisibility(on ? VISIBLE : INVISIBLE);
            }
            // Raw pixels, not dp, so the gap differs between screen densities.
            holder.itemView.setPadding(24, 0, 24, 0);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // item is the category bound at this position, so the tap reports what the
                        // row showed.
                        listener.onTagSelected(item);
                    }
                }
            });
        }
    }

    private static class TagHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View underline;

        TagHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_name);
            underline = v.findViewById(R.id.underline);
        }
    }
}
