/*
 * Caches the image and title views of one banner item. Both are found by id once, at construction,
 * so each bind can set them directly.
 */
package com.bratetix.commonapp.widget.view.jingangqu.tagview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView;

    BannerViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
        titleView = itemView.findViewById(R.id.tv_title);
    }
}
