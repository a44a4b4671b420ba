/*
 * Binds emoticon items to shop list rows: the icon from an image URL, the name, the title and a
 * buy label that shows whether the item is already bought. The buy button and the whole row share
 * one click listener per bound row, which tells them apart by view id. The buy button opens
 * BuyEmoticonActivity with a fade, and any other view opens EmoticonListShowActivity; both pass
 * the item as the "data" extra. Those screens are started from the activity given to setActivity,
 * so it must be set before any row is clicked.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.shop.activity.emoticon.BuyEmoticonActivity;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonListShowActivity;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class EmoticonShopAdapter extends BaseRecyclerAdapter<HorseViewHolder, EmoticonItem> {
    private int layoutMode = 11;

    private String title;
    private String message;

    private BaseListAdapter commonAdapter;
    private Activity activity;
    private View headerView;

    public EmoticonShopAdapter(Context context, ArrayList<EmoticonItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_biao_qing_bao_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    protected HorseViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new HorseViewHolder(itemView);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCommonAdapter(BaseListAdapter commonAdapter) {
        this.commonAdapter = commonAdapter;
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setTexts(String title, String message) {
        this.title = title;
        this.message = message;
    }


    @Override
    protected void afterBindViewHolder(HorseViewHolder holder, final int position) {
        // Each bind creates a new listener holding this position's item, so a recycled row never
        // opens an item it showed earlier.
        EmoticonItem m = getItem(position);

        ShopItemClickListener shopItemClickListener = new ShopItemClickListener(m);

        // The stored icon value is passed through ApiUrls.imageUrl before it is loaded.
        ImageLoader.display(getContext(), holder.icon, ApiUrls.imageUrl(m.icon));
        holder.name.setText(m.name);
        holder.title.setText(m.title);

        // Bought items get the Shop_item_buy_ok label and the rest get Shop_item_buy, both read
        // from string resources.
        if (m.getIsBuy()) {
            holder.buyButton.setText(getContext().getString(R.string.Shop_item_buy_ok));
        } else {
            holder.buyButton.setText(getContext().getString(R.string.Shop_item_buy));
        }
        holder.buyButton.setOnClickListener(shopItemClickListener);
        holder.itemView.setOnClickListener(shopItemClickListener);
    }

    private class ShopItemClickListener implements View.OnClickListener {

        private EmoticonItem item;

        public ShopItemClickListener(EmoticonItem item) {
            this.item = item;
        }


        @Override
        public void onClick(View v) {
            // tv_buy is the id HorseViewHolder binds as buyButton, so only that button reaches
            // this branch, and clicks on the row itself go to the else branch.
            if (v.getId() == R.id.tv_buy) {
                Intent intent = new Intent();
                intent.putExtra("data", item);
                intent.setClass(activity, BuyEmoticonActivity.class);
                activity.startActivity(intent);
                // Only the buy screen opens with a fade transition; the detail screen uses the
                // default.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, EmoticonListShowActivity.class);
                intent.putExtra("data", item);
                activity.startActivity(intent);
            }
        }
    }

}
