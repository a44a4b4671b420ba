/*
 * Shows video-top prices as fixed-height text cells with a single selected position. A click
 * records the cell's adapter position, rebinds every cell so that only this cell has the selected
 * background, then tells the PayItemListener. Cell width comes from the RecyclerView set through
 * setRecyclerView, so it and setSpanCount must be set before cells are created.
 */
package com.bratetix.commonapp.widget.activity.pay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 视频置顶的价格格子，每行 spanCount 个，单选
 */
public class VideoTopPayAdapter extends BaseRecyclerAdapter<VideoTopPayAdapter.PriceHolder, VideoTopPayItem> {
    private int spanCount = 3;
    private RecyclerView recyclerView;
    private PayItemListener listener;
    /**
     * -1 means no selection, so no cell matches at first.
     */
    private int selected = -1;

    public VideoTopPayAdapter(Context context, ArrayList<VideoTopPayItem> list) {
        super(context, list);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItemListener(PayItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // Example: a 1080 px list with spanCount 3 gives 360 px cells; with no list set, or before
        // layout when its width is 0, cells use MATCH_PARENT.
        int width = recyclerView != null && recyclerView.getWidth() > 0 ? recyclerView.getWidth() / spanCount : ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 48 dp in pixels, e.g. 144 px at density 3.
        text.setLayoutParams(new RecyclerView.LayoutParams(width, (int) (48 * getContext().getResources().getDisplayMetrics().density)));
        return text;
    }

    @Override
    protected PriceHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new PriceHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(PriceHolder holder, int position) {
        final VideoTopPayItem item = getItem(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.giftprice);
        text.setSelected(position == selected);
        text.setBackgroundResource(position == selected ? R.drawable.room_gift_selected_bg : R.drawable.biaoqian_view_bg);
        text.setOnClickListener(v -> {
            // The position is read at click time because the bound position can go stale;
            // notifyDataSetChanged then clears the old highlight.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(item);
            }
        });
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        PriceHolder(View itemView) {
            super(itemView);
        }
    }
}
