/*
 * Holder for a group heading row: it looks up tv_header once when created, and binders set the
 * heading text through the public headerView field.
 */
package com.bratetix.commonapp.module.user.friend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * The letter heading a group of users.
 */
public class FriendHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerView;

    public FriendHeaderViewHolder(View itemView) {
        super(itemView);
        headerView = (TextView) itemView.findViewById(R.id.tv_header);
    }
}
