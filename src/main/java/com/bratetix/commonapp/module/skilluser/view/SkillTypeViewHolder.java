/*
 * Holds the icon and name views of one skill-type tile, looked up once by id from the inflated
 * item layout so SkillTypeAdapter can bind without searching again.
 */
package com.bratetix.commonapp.module.skilluser.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class SkillTypeViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    public SkillTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        name = itemView.findViewById(R.id.tv_name);
    }
}
