package com.bratetix.commonapp.module.shop.fragment.guizu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;

/**
 * The picture of one noble tier in the banner.
 */
public class GuiZuBuyHolder {
    public final View itemView;
    public ImageView imageView;

    public GuiZuBuyHolder(View itemView) {
        this.itemView = itemView;
        imageView = itemView.findViewById(R.id.iv_img);
    }
}
