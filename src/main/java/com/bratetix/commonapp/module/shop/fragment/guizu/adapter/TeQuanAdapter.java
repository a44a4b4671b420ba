/*
 * Grid adapter for privilege items that sizes each cell from the list width and lights or greys
 * each item by comparing its level with the buy item's level. Callers set the span count, the buy
 * item and optionally the list view before binding. The first bind computes cell sizes and caches
 * them, and binding position 0 stretches the list view to hold every row.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class TeQuanAdapter extends BaseRecyclerAdapter<TeQuanHolder, TeQuanItem> {

    private int layoutType = 48;
    private GuiZuBuyItem buyItem;

    /**
     * Must be set before any bind, since each bind compares this item's level with the bound
     * item's level.
     */
    public void setBuyItem(GuiZuBuyItem buyItem) {
        this.buyItem = buyItem;
    }

    private int spanCount;

    /**
     * Must be positive before the first bind, because the item width is divided by it.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    // 列表视图，用于计算宽高
    private View listView;

    private int normalTextColor;
    private int onTextColor;
    private int onSmallTextColor;

    public TeQuanAdapter(Context context, ArrayList<TeQuanItem> itemArrayList) {
        super(context, itemArrayList);
        normalTextColor = context.getResources().getColor(R.color.guizu_tequan_txt_no);
        onTextColor = context.getResources().getColor(R.color.guizu_tequan_txt_on);
        onSmallTextColor = context.getResources().getColor(R.color.guizu_tequan_txt_on_small);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_guizu_tequan, parent, false);
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // For type 106, lit names take the unlit color; only the small text keeps its lit color.
        if (this.layoutType == 106) {
            onTextColor = getContext().getResources().getColor(R.color.guizu_tequan_txt_no);
        }
    }

    @Override
    protected TeQuanHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new TeQuanHolder(itemView);
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    private int itemWidth;
    private int itemHeight;
    private int imgWidth;

    @Override
    protected void afterBindViewHolder(TeQuanHolder holder, int position) {
        boolean isAttr = false;
        // When the holder's attr layout reports space enabled, all sizing below is skipped and the
        // item keeps its inflated sizes.
        if (holder.attrLayout != null) {
            isAttr = holder.attrLayout.getAttrs().isSpaceEnabled();
        }
        if (!isAttr) {
            // Sizes are computed once, while itemHeight is still 0, then reused for every later
            // item. Example: list width 1000 and span 4 give width 250, height 287 (250 × 1.15
            // truncated) and image width 83.
            if (itemHeight == 0) {
                if (listView == null) {
                    itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / spanCount;
                } else {
                    itemWidth = listView.getWidth() / spanCount;// 每项宽度
                }
                itemHeight = (int) (itemWidth * 1.15);// 高度
                imgWidth = itemWidth / 3;// 图片宽度
            }
            // Runs when binding position 0: with 10 items and span 4 the list needs ceil(2.5) = 3
            // rows, so 3 × 287 = 861 pixels.
            if (position == 0 && listView != null) {
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                // 高度
                layoutParams.height = (int) (itemHeight * Math.ceil((float) getDatas().size() / (float) spanCount));
                listView.setLayoutParams(layoutParams);
            }
            holder.itemView.getLayoutParams().height = itemHeight;
            holder.imageView.getLayoutParams().width = imgWidth;
            // Keeps a 1.12 width-to-height ratio, so image width 83 gives height 74.
            holder.imageView.getLayoutParams().height = (int) (imgWidth / 1.12);
        }
        TeQuanItem teQuanItem = getItem(position);
        holder.nameView.setText(teQuanItem.name);
        holder.txtView.setText(teQuanItem.txt);
        // An item is lit once the buy item's level reaches it, so level 3 lights items of levels 1
        // to 3.
        if (buyItem.getLevel() >= teQuanItem.getLevel()) {// 点亮
            holder.txtView.setTextColor(onSmallTextColor);
            holder.nameView.setTextColor(onTextColor);
            holder.imageView.setImageResource(teQuanItem.imgResIdOn);
        } else {// 灰图
            holder.txtView.setTextColor(normalTextColor);
            holder.nameView.setTextColor(normalTextColor);
            holder.imageView.setImageResource(teQuanItem.imgResIdNo);
        }
        // Positions 2, 5, 8 and so on hide their divider, counting in threes whatever the span
        // count; INVISIBLE keeps the divider's space.
        if(position%3==2){
            if (holder.divider != null) {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }else{
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
