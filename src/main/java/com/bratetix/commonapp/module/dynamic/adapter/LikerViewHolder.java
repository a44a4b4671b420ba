/*
 * Holds a liker row's avatar view, looked up once by id when the holder is built, so binding does
 * not have to search the row again.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.user.AvatarView;

public class LikerViewHolder extends RecyclerView.ViewHolder {

    public AvatarView avatarView;

    public LikerViewHolder(View view) {
        super(view);
        avatarView = (AvatarView) view.findViewById(R.id.avatarView);
    }
}
