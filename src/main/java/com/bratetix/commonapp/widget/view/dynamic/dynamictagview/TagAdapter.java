/*
 * Binds tag items into a single-select strip of wrap-width cells. Each bind sets the title, a
 * check mark and the title's selected state from the item's selected flag, and attaches a click
 * listener; a click on an unselected tag moves the selection to it and redraws, then the optional
 * TagSelectListener is told.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class TagAdapter extends BaseRecyclerAdapter<TagViewHolder, TagItem> {


    private float normalTextSize;
    private float selectedTextSize;
    private int itemHeight;
    private TagSelectListener listener;


    public TagAdapter(Context context, ArrayList<TagItem> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_tag, parent, false);
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected TagViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new TagViewHolder(convertView);
    }


    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    protected void afterBindViewHolder(TagViewHolder holder, int position) {
        normalTextSize = getContext().getResources().getDimension(R.dimen.dynamic_top_tag_txt_no);
        selectedTextSize = getContext().getResources().getDimension(R.dimen.dynamic_top_tag_txt_on);
        // Width is forced to WRAP_CONTENT on each bind so a recycled cell fits its own title
        // instead of keeping the inflated layout's width.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        TagItem item = getItem(position);
        holder.titleView.setText(item.name);
        if (item.selected) {
            // The check mark may be absent from the item layout, so it is null-checked; INVISIBLE
            // keeps its space so cells do not change width when the selection moves.
            if (holder.checkView != null) {
                holder.checkView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.checkView != null) {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }
        holder.titleView.setSelected(item.selected);

        holder.itemView.setOnClickListener(new TagClickListener(item, position));
    }


    private class TagClickListener implements View.OnClickListener {

        private TagItem item;
        private int position;

        public TagClickListener(TagItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clearing every flag before setting this one leaves exactly one tag selected, and
            // notifyDataSetChanged rebinds all cells because the previously selected one is not
            // tracked.
            if (!item.selected) {
                for (TagItem tItem : getDatas()) {
                    tItem.selected = false;
                }
                item.selected = true;
                notifyDataSetChanged();
            }

            // Both listener overloads run on every click, including a click on the tag that is
            // already selected.
            if (listener != null) {
                listener.onTagSelected(item);
                listener.onTagSelected(item, position);
            }
        }
    }
}
