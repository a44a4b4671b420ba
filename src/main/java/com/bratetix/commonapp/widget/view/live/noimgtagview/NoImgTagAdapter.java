/*
 * Shows a horizontal row of text tags in cells of equal width, each with an icon that depends on
 * the tag type, and keeps one tag selected. The owning view sets itemWidth and the listener. Each
 * bind reads item.selected and tag_type to choose the icon, the text state and the underline. A
 * click listener for each item clears the selected flags in the shared data list, marks the
 * clicked tag, rebinds every row and then reports the tag.
 */
package com.bratetix.commonapp.widget.view.live.noimgtagview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class NoImgTagAdapter extends BaseRecyclerAdapter<NoImgTagViewHolder, TagItem> {
    /**
     * Optional; when null, clicks still move the selection but nothing is reported.
     */
    private OnTagClickListener listener;
    /**
     * Cell width in pixels, applied on every bind; 0 until setItemWidth is called.
     */
    private int itemWidth;

    public NoImgTagAdapter(Context context, ArrayList<TagItem> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_noimg, parent, false);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected NoImgTagViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new NoImgTagViewHolder(view);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected void afterBindViewHolder(NoImgTagViewHolder holder, final int position) {
        // Set on each bind so every cell, whether new or recycled, gets the current share of the
        // row.
        holder.itemView.getLayoutParams().width = itemWidth;
        final TagItem item = getItem(position);
        holder.nameText.setText(item.name);
        if (item.selected) {//选中时显示选中状态的图标
            if (holder.tagIcon != null) {
                // tag_type 0 loads img2 through ApiUrls, and types 1 and 2 use bundled "on"
                // drawables; any other value leaves the icon unchanged.
                switch (item.tag_type) {
                    case 0:
                        ImageLoader.loadImage(getContext(), holder.tagIcon, ApiUrls.imageUrl(item.img2));
                        break;
                    case 1:
                        holder.tagIcon.setImageResource(R.drawable.hot_tag_live_on);
                        break;
                    case 2:
                        holder.tagIcon.setImageResource(R.drawable.hot_tag_fire_on);
                        break;
                }
            }
            holder.nameText.setSelected(true);
            if (holder.underline != null) {
                holder.underline.setVisibility(View.VISIBLE);
            }
        } else {//未选中时显示未选中状态的图标
            // Uses the same mapping as the selected branch, except that type 0 loads img and types
            // 1 and 2 use the "no" drawables.
            switch (item.tag_type) {
                case 0:
                    ImageLoader.loadImage(getContext(), holder.tagIcon, ApiUrls.imageUrl(item.img));
                    break;
                case 1:
                    holder.tagIcon.setImageResource(R.drawable.hot_tag_live_no);
                    break;
                case 2:
                    holder.tagIcon.setImageResource(R.drawable.hot_tag_fire_no);
                    break;
            }
            holder.nameText.setSelected(false);
            if (holder.underline != null) {
                holder.underline.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener on each bind holds this position's item, so a recycled view reports the
        // tag it now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(item));
    }

    private class ItemClickListener implements View.OnClickListener {
        private TagItem item;

        public ItemClickListener(TagItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A click on the tag that is already selected skips the reset and rebind but still
            // notifies the listener. Otherwise every flag is cleared first so that only one tag
            // stays selected, and all rows rebind because the old selection could be at any
            // position.
            if (!item.selected) {
                // The loop variable shadows the field only inside the loop; after it, item again
                // refers to the clicked tag.
                for (TagItem item : getDatas()) {
                    item.selected = false;
                }
                item.selected = true;
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onTagClick(item);
            }
        }
    }
}
