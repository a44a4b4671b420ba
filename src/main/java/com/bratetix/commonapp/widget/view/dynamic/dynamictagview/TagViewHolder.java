/*
 * Holds the title text and check view of one tag item. Both are found by id once, when the holder
 * is created, so binding does not have to search the layout again.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

class TagViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    View checkView;

    TagViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        checkView = itemView.findViewById(R.id.iv_check);
    }
}
