/*
 * Horizontal tier strip that fills its RelativeLayout with one MyRecyclerView. setData stores the
 * tiers and type, sizes the cells and installs an ItemAdapter. A tap posts an ItemSelectData and
 * then selects the tapped position; selectItem redraws every cell so only the selected index shows
 * the on color and underline. Call setData before selectItem, because until then the item list is
 * null and selectItem does nothing.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu.topview;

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
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Strip of noble tier names over the tier banner; a tapped tier is selected and posted as an
 * ItemSelectData carrying the strip's type.
 */
public class GuiZuTopView extends RelativeLayout {
    /**
     * At most this many cells share the width; any further tiers scroll.
     */
    private static final int MAX_VISIBLE_COUNT = 6;
    private ArrayList<GuiZuBuyItem> items;
    private MyRecyclerView recyclerView;
    private ItemAdapter adapter;
    private int itemWidth;
    private int type;
    /**
     * Index into items of the highlighted tier; setData resets it to 0.
     */
    private int selected;

    public GuiZuTopView(Context context) {
        super(context);
        init();
    }

    public GuiZuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        recyclerView = new MyRecyclerView(getContext());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(Activity activity, ArrayList<GuiZuBuyItem> items, int type) {
        this.items = items;
        this.type = type;
        selected = 0;
        // With no tiers, nothing is sized or installed.
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        // Before layout, getWidth is 0, so the screen width is used instead. For example, 1080 px
        // with 3 tiers gives 360 px cells. With 10 tiers, min(10, 6) gives 180 px, so six cells
        // are in view.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        itemWidth = width / Math.min(items.size(), MAX_VISIBLE_COUNT);
        adapter = new ItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void selectItem(int position) {
        // Out-of-range positions are ignored rather than clamped.
        if (ListUtil.isEmptyOrNull(items) || position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Scrolls to the cell before the chosen one, so the tier to its left stays in view;
        // position 0 maps to 0. The 150.0F is handed to MyRecyclerView as is.
        recyclerView.smoothScrollToPosition(Math.max(position - 1, 0), 150.0F);
    }

    private class ItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, GuiZuBuyItem> {

        ItemAdapter(Context context, ArrayList<GuiZuBuyItem> list) {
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
            // Each bound cell takes the width computed in setData.
            holder.itemView.getLayoutParams().width = itemWidth;
            final GuiZuBuyItem item = getItem(position);
            boolean on = position == selected;
            holder.nameView.setText(item.getGuiZuName(getResources()));
            holder.nameView.setTextColor(getResources().getColor(on ? R.color.shop_guizu_txt_on : R.color.shop_guizu_txt_no));
            // The underline view may be absent from item_rank_top_func, hence the null check.
            if (holder.underline != null) {
                holder.underline.setVisibility(on ? VISIBLE : INVISIBLE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemSelectData data = new ItemSelectData();
                    data.item = item;
                    data.position = position;
                    data.type = type;
                    EventBus.getDefault().post(data);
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
