/*
 * Lists payment channels in a recycler view, binding each PayChannel's name, extra text and
 * selected flag to an item_paytype_list row. Taps are reported by position to the one
 * OnPayTypeClickListener set through setOnPayTypeClickListener. The adapter never changes any
 * item's selected flag itself, so a change of selection has to be made on the items and then
 * redrawn.
 */
package com.bratetix.commonapp.module.shop.fragment.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.PayChannel;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseRecyclerAdapter<PayTypeViewHolder, PayChannel> {
    private OnPayTypeClickListener listener;

    public void setOnPayTypeClickListener(OnPayTypeClickListener listener) {
        this.listener = listener;
    }

    public PayTypeAdapter(Context context, ArrayList<PayChannel> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_paytype_list, parent, false);
    }

    @Override
    protected PayTypeViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new PayTypeViewHolder(v);
    }

    @Override
    protected void afterBindViewHolder(PayTypeViewHolder holder, int position) {
        PayChannel item = getItem(position);
        // Each view is null-checked, so a row layout that lacks the name, extra or icon view still
        // binds without failing.
        if (holder.nameTv != null) {
            holder.nameTv.setText(item.paytype);
            holder.nameTv.setSelected(item.selected);
        }
        if(holder.extraTv!=null){
            // The pay_type_extra resource is a format string, and the channel's extra value is
            // placed into it.
            holder.extraTv.setText(String.format(getContext().getResources().getString(R.string.pay_type_extra),item.extra));
        }
        if (holder.iconIv != null) {
            holder.iconIv.setSelected(item.selected);
        }
        // A new listener is made on every bind, and it holds the position that was current at bind
        // time.
        holder.itemView.setOnClickListener(new ItemClickListener(position, item));
    }

    /**
     * Keeps both the channel and its position but reports only the position, so the receiver reads
     * the channel back from the list.
     */
    private class ItemClickListener implements View.OnClickListener {
        private PayChannel payChannel;
        private int position;

        public ItemClickListener(int position, PayChannel item) {
            payChannel = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPayTypeClick(position);
            }
        }
    }
}
