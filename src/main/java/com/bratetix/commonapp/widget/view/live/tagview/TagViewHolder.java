/*
 * Looks up the name, icon and underline views of one tag cell once per inflated view; a layout
 * without one of these ids leaves that field null, so the adapter checks icon and underline before
 * using them.
 */
package com.bratetix.commonapp.widget.view.live.tagview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView icon;
    public View underline;

    public TagViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_name);
        icon = itemView.findViewById(R.id.iv_icon);
        underline = itemView.findViewById(R.id.underline);
    }
}
