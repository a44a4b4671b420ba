/*
 * A horizontal RecyclerView strip that sizes each tab to a share of the strip's width. It keeps
 * exactly one tab selected and reports taps through onItemSelected, which subclasses override.
 * setData must run before anything shows, because it builds the adapter and sets the first width.
 * onLayout later corrects that width to the view's real width, and selectItem updates the flags
 * the adapter draws from.
 */
package com.bratetix.commonapp.module.rank.topview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Horizontal tab strip of a rank screen. Its width is split evenly across at most five visible
 * tabs; a tapped tab is selected and posted as an ItemSelectData.
 */
public class RankTopView extends RelativeLayout {

    /**
     * Caps the divisor of the width, so six or more tabs keep one-fifth width each and the strip
     * scrolls.
     */
    private static final int MAX_VISIBLE_COUNT = 5;//一屏最多展示的数量
    /**
     * Protected so subclasses can read the current tabs and their selection flags.
     */
    protected ArrayList<RankTopItem> items;
    private Activity activity;
    private MyRecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Width applied to every tab on bind: 1080 px with 3 tabs gives 360, and with 8 tabs gives
     * 1080 / 5 = 216.
     */
    private int itemWidth;
    /**
     * One event object reused for every tap.
     */
    private ItemSelectData selectData;

    public RankTopView(Context context) {
        super(context);
        initRecyclerView();
    }

    public RankTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = new MyRecyclerView(getContext());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bound before layout with the screen width; the real width replaces it once known.
        if (changed && adapter != null && !ListUtil.isEmptyOrNull(items)) {
            // The same split as setData, now from the measured width; with 4 tabs on a 1000 px
            // strip each gets 250.
            int width = getWidth() / Math.min(items.size(), MAX_VISIBLE_COUNT);
            if (width > 0 && width != itemWidth) {
                itemWidth = width;
                // The rebind is posted so it runs after this layout pass instead of inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void setData(Activity activity, ArrayList<RankTopItem> items) {
        this.activity = activity;
        this.items = items;
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        // Before the first layout getWidth() is 0, so the screen width stands in until onLayout
        // corrects it.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        itemWidth = width / Math.min(items.size(), MAX_VISIBLE_COUNT);
        // A new adapter each call, bound to the list passed in, so later changes to that list show
        // after a notify.
        adapter = new ItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void selectItem(int position) {
        // Empty tabs or an out-of-range position leave the selection unchanged.
        if (ListUtil.isEmptyOrNull(items) || position < 0 || position >= items.size()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Exactly one tab ends up selected, and every other flag is cleared.
            items.get(i).selected = i == position;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (items.size() > MAX_VISIBLE_COUNT) {
            // Only a strip that can scroll is moved, and it aims at the tab before the chosen one
            // so a neighbour stays in view; position 0 stays at 0.
            recyclerView.smoothScrollToPosition(Math.max(position - 1, 0), 150.0F);
        }
    }

    /**
     * A tab was tapped; the strip posts the selection.
     */
    protected void onItemSelected(RankTopItem item, int position) {
        // Created on the first tap and reused afterwards, so each post carries the same object
        // with its fields overwritten.
        if (selectData == null) {
            selectData = new ItemSelectData();
        }
        selectData.item = item;
        selectData.position = position;
        EventBus.getDefault().post(selectData);
    }

    private class ItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, RankTopItem> {

        ItemAdapter(Context context, ArrayList<RankTopItem> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_rank_top_func, parent, false);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ItemViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, final int position) {
            // Width is set on every bind, so a change to itemWidth takes effect on the next
            // notify.
            holder.itemView.getLayoutParams().width = itemWidth;
            final RankTopItem item = getItem(position);
            holder.nameView.setText(item.name);
            holder.nameView.setSelected(item.selected);
            holder.nameView.setTextColor(getResources().getColor(item.selected ? R.color.rank_top_txt_on : R.color.rank_top_txt_no));
            // The underline view is optional in the item layout, and the null check covers layouts
            // without it.
            if (holder.underline != null) {
                holder.underline.setVisibility(item.selected ? VISIBLE : INVISIBLE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectItem, so inside it the items' selected flags
                    // still show the previous choice.
                    onItemSelected(item, position);
                    selectItem(position);
                }
            });
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View underline;

        ItemViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_name);
            underline = v.findViewById(R.id.underline);
        }
    }
}
