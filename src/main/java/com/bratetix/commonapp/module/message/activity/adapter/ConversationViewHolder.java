/*
 * Caches the views of one conversation row, looked up once by id when the holder is built.
 */
package com.bratetix.commonapp.module.message.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

import lib.shapeview.xfer.XfermodeImageView;

public class ConversationViewHolder extends RecyclerView.ViewHolder {
    public TextView nickView;
    public TextView contentView;
    public TextView timeView;
    public TextView unreadView;
    public TextView titleView;
    public XfermodeImageView avatarView;
    public RelativeLayout parentLayout;

    /**
     * Every row layout shares this holder, so a field is null when the inflated layout lacks that
     * id; bindConversationItem checks parentLayout and timeView before using them.
     */
    public ConversationViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        timeView = itemView.findViewById(R.id.tv_time);
        unreadView = itemView.findViewById(R.id.tv_unread);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nickView = itemView.findViewById(R.id.tv_nick);
        parentLayout = itemView.findViewById(R.id.rl_parent);
    }
}
