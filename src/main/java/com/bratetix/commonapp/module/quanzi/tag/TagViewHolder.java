/*
 * Holds the cover image, the name text and the LinearLayout container of one grid item. Each is
 * looked up once from the item view, so TagGridAdapter can bind and size them without repeated
 * lookups.
 */
package com.bratetix.commonapp.module.quanzi.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;
    public TextView nameView;
    public LinearLayout contentLayout;

    public TagViewHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLL);
    }
}
