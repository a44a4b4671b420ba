/*
 * Looks up a row's four views by id once, when the holder is constructed. findViewById returns
 * null when the inflated layout has no view with that id. EmoticonShopAdapter reads all four
 * views, while HorseListAdapter uses only itemView.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class HorseViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView title;
    public TextView buyButton;

    public HorseViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_pic);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        buyButton = (TextView) itemView.findViewById(R.id.tv_buy);
    }
}
