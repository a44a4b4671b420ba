/*
 * Shows one group of filter choices as padded, centred text cells whose look follows each item's
 * selected field. A tap marks only the tapped item as selected across the whole list, redraws
 * every cell and then reports that item to the listener given to setListener. The selection lives
 * in the items themselves, not in the views, so a cell that is rebound or recycled always shows
 * the current choice.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * One group of filter choices; a tap selects that choice alone in its group and tells the
 * listener.
 */
public class LiangHaoFilterAdapter extends BaseRecyclerAdapter<LiangHaoFilterAdapter.FilterHolder, LiangHaoFilterItem> {

    public interface OnFilterItemListener {
        void onFilterSelected(LiangHaoFilterItem item);
    }

    /**
     * May stay null; a tap still moves the selection but then reports it to nobody.
     */
    private OnFilterItemListener listener;

    public LiangHaoFilterAdapter(Context context, ArrayList<LiangHaoFilterItem> list) {
        super(context, list);
    }

    public void setListener(OnFilterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        TextView text = new TextView(getContext());
        // Converts 8 dp to pixels. At a density of 2.0 that is 16 px; the cast drops any fraction.
        int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        // Wrap-content params let each cell size itself to its text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    protected FilterHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new FilterHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(FilterHolder holder, int position) {
        final LiangHaoFilterItem item = getItem(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.name);
        text.setSelected(item.selected);
        // The selected state and the background both come from item.selected, so the redraw after
        // a tap brings the highlight into line with the data.
        text.setBackgroundResource(item.selected ? R.drawable.room_gift_selected_bg : R.drawable.biaoqian_view_bg);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by reference, so only the exact tapped object stays selected and every
                // other item is cleared, including an equal copy.
                for (LiangHaoFilterItem filter : getDatas()) {
                    filter.selected = filter == item;
                }
                // The whole list is redrawn because the position of the previously selected cell
                // is not kept.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterSelected(item);
                }
            }
        });
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        FilterHolder(View itemView) {
            super(itemView);
        }
    }
}
