/*
 * Binds TagItem entries into a two-column grid of cards, each showing a name and a cover image.
 * Card dimensions are computed once from the screen width and cached in itemWidth and itemHeight.
 * Even positions get the wider margin on the left and odd positions get it on the right, so the
 * two columns mirror each other.
 */
package com.bratetix.commonapp.module.quanzi.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.DisplayUtil;

import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

public class TagGridAdapter extends BaseRecyclerAdapter<TagViewHolder, TagItem> {
    private int itemWidth;
    private int itemHeight;

    public TagGridAdapter(Context context, ArrayList<TagItem> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected void afterBindViewHolder(TagViewHolder holder, int position) {
        TagItem item = getItem(position);

        // Half the screen width after 70dp is taken off. A 1080px screen at 3x density gives (1080
        // - 210) / 2 = 435. The value stays cached for the adapter's life.
        if (itemWidth == 0) {
            itemWidth = (DisplayUtil.getDisplayMetrics(getContext()).widthPixels - DisplayUtil.dip2px(70, getContext())) / 2;
        }
        if (itemHeight == 0) {
            // This is 15dp less than the width, so 435 - 45 = 390 in the same example. It is used
            // below as the cover width.
            itemHeight = itemWidth - DisplayUtil.dip2px(15, getContext());
        }
        ViewGroup.LayoutParams lp = holder.contentLayout.getLayoutParams();
        // This cast requires contentLayout's layout params to be LinearLayout.LayoutParams, and a
        // different parent would throw ClassCastException.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
        if (position % 2 == 0) {
            llp.leftMargin = DisplayUtil.dip2px(10, getContext());
            llp.rightMargin = DisplayUtil.dip2px(5, getContext());
        } else {
            llp.leftMargin = DisplayUtil.dip2px(5, getContext());
            llp.rightMargin = DisplayUtil.dip2px(10, getContext());
        }

        lp = holder.coverView.getLayoutParams();
        lp.width = itemHeight;
        // Keeps the cover at a 165:98 shape using integer math. A width of 390 gives 390 * 98 /
        // 165 = 231.
        lp.height = lp.width * 98 / 165;

        // A null item still receives its size and margins, but its name and cover are not set.
        if (item != null) {
            holder.nameView.setText(item.name);
            ImageLoader.loadImage(getContext(), holder.coverView, ApiUrls.imageUrl(item.image));
        }


    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {

        return LayoutInflater.from(getContext()).inflate(R.layout.item_quanzi_grid, parent, false);
    }

    @Override
    protected TagViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new TagViewHolder(view);
    }

}
