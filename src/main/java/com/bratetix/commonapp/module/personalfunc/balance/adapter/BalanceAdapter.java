/*
 * Binds each charge amount to a row of item_balance_charge, showing money and the balance
 * formatted as a price. Each row is marked selected from the item's selected flag. Taps go by
 * position to the TabAdapter, which owns any change of selection; the adapter itself never writes
 * selected.
 */
package com.bratetix.commonapp.module.personalfunc.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The charge amounts: what each buys and its price, the chosen one selected.
 */
public class BalanceAdapter extends BaseRecyclerAdapter<BalanceAdapter.BalanceHolder, BalanceItem> {
    /**
     * While this is null, taps on amounts do nothing.
     */
    private TabAdapter tabAdapter;

    public BalanceAdapter(Context context, ArrayList<BalanceItem> list) {
        super(context, list);
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_balance_charge, parent, false);
    }

    @Override
    protected BalanceHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new BalanceHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(BalanceHolder holder, final int position) {
        BalanceItem item = getItem(position);
        holder.moneyText.setText(item.money);
        holder.priceText.setText(getContext().getString(R.string.balance_price_format, item.balance));
        // The selection shows through the view's selected state, which is read from the item on
        // every bind.
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabAdapter != null) {
                    // Passes the position captured at bind time; the listener looks the item up by
                    // that position.
                    tabAdapter.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the amount and price views of one row, found once per holder.
     */
    static class BalanceHolder extends RecyclerView.ViewHolder {
        TextView moneyText;
        TextView priceText;

        BalanceHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
