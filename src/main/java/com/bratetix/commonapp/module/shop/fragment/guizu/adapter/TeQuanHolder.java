/*
 * Looks up the privilege cell's views once, when the holder is made, and keeps them for binding.
 * findViewById gives null for an id that the inflated layout lacks. Code that binds the optional
 * divider or attrLayout must therefore check for null first.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;

/**
 * One privilege cell: icon, name and text, with an optional divider and attribute layout.
 */
public class TeQuanHolder extends RecyclerView.ViewHolder {
    public AttrConstraintLayout attrLayout;
    public ImageView imageView;
    public TextView nameView;
    public TextView txtView;
    public View divider;

    public TeQuanHolder(View itemView) {
        super(itemView);
        attrLayout = itemView.findViewById(R.id.attrCL);
        imageView = itemView.findViewById(R.id.iv_img);
        nameView = itemView.findViewById(R.id.tv_name);
        txtView = itemView.findViewById(R.id.tv_txt);
        divider = itemView.findViewById(R.id.divider);
    }
}
