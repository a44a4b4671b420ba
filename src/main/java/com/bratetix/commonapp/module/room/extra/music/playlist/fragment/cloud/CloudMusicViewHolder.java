/*
 * Holds the three views of one cloud music row, looked up once from the row layout so binding can
 * set the text and the status icon without further findViewById calls.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * One cloud music row: name, singer and the download status icon.
 */
class CloudMusicViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView singerView;
    ImageView statusView;

    CloudMusicViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        singerView = itemView.findViewById(R.id.tv_singer);
        statusView = itemView.findViewById(R.id.iv_status);
    }
}
