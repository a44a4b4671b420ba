package com.bratetix.commonapp.module.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * The loading or empty row; a layout may leave out any of its views.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public View spaceView;
    public ImageView emptyIcon;
    public Button actionButton;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        spaceView = itemView.findViewById(R.id.empty_space);
        emptyIcon = itemView.findViewById(R.id.empty_icon);
        actionButton = itemView.findViewById(R.id.empty_button);
    }
}
