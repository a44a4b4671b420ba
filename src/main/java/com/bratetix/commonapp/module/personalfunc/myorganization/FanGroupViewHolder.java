/*
 * Holds the avatar, name, description and renew views of one fan group row, looked up once by id
 * when the holder is created. FanGroupAdapter then sets these fields on each bind without
 * searching the view tree again.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class FanGroupViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatarView;
    public TextView nameView;
    public TextView desView;
    public TextView renewView;

    public FanGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatarView);
        nameView = itemView.findViewById(R.id.tv_name);
        desView = itemView.findViewById(R.id.tv_des);
        renewView = itemView.findViewById(R.id.tv_renew);
    }
}
