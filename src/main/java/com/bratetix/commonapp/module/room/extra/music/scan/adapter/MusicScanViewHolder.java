/*
 * Holds one scan-list row's title, singer and selection-indicator views, found once when the
 * holder is built so binding a row needs no further lookups.
 */
package com.bratetix.commonapp.module.room.extra.music.scan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class MusicScanViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView singerView;
    public ImageView selectView;

    public MusicScanViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_music);
        singerView = itemView.findViewById(R.id.tv_singer);
        selectView = itemView.findViewById(R.id.iv_select);
    }
}
