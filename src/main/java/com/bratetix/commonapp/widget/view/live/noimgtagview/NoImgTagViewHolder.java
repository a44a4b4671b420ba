/*
 * Finds the icon, name and underline views of one tag cell once per inflated view; findViewById
 * leaves a field null when the layout lacks that id.
 */
package com.bratetix.commonapp.widget.view.live.noimgtagview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class NoImgTagViewHolder extends RecyclerView.ViewHolder {
    public ImageView tagIcon;
    public TextView nameText;
    public View underline;

    public NoImgTagViewHolder(View itemView) {
        super(itemView);
        tagIcon = itemView.findViewById(R.id.iv_hot_tag);
        nameText = itemView.findViewById(R.id.tv_name);
        underline = itemView.findViewById(R.id.underline);
    }
}
