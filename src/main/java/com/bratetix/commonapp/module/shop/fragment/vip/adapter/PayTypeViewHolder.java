package com.bratetix.commonapp.module.shop.fragment.vip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * One pay type row: its name, the extra offer text and the check icon.
 */
public class PayTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView nameTv;
    public TextView extraTv;
    public ImageView iconIv;

    public PayTypeViewHolder(View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.tv_name);
        extraTv = itemView.findViewById(R.id.tv_extra);
        iconIv = itemView.findViewById(R.id.iv_icon);
    }
}
