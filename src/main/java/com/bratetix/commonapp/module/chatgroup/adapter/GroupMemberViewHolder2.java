/*
 * Caches the name, content, cover and delete views of one member row, so binding does not look
 * them up again.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class GroupMemberViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView coverView;
    public ImageView deleteView;
    public TextView nameView;
    public TextView contentView;

    /**
     * Each child is looked up by id once; the casts assume the item layout declares these ids with
     * matching view types.
     */
    public GroupMemberViewHolder2(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
    }
}
