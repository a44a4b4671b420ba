/*
 * Binds each MusicScanItem into a row inflated from the scan row layout and keeps the selection on
 * the item object itself, so the state survives row recycling. A tap flips the flag and redraws
 * just that row.
 */
package com.bratetix.commonapp.module.room.extra.music.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 扫描到的歌曲，点一行切换选中
 */
public class MusicScanAdapter extends BaseRecyclerAdapter<MusicScanViewHolder, MusicScanItem> {

    public MusicScanAdapter(Context context, ArrayList<MusicScanItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_localmusic_scan, parent, false);
    }

    @Override
    protected MusicScanViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new MusicScanViewHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(MusicScanViewHolder holder, int position) {
        final MusicScanItem item = getItem(position);
        holder.titleView.setText(item.musicname);
        holder.singerView.setText(item.singer == null ? "" : item.singer);
        // Both the selected state and the image are set, so the row shows the choice whichever way
        // its layout draws it.
        holder.selectView.setSelected(item.selected);
        holder.selectView.setImageResource(item.selected ? R.drawable.music_scan_select_on : R.drawable.music_scan_select_no);
        holder.itemView.setOnClickListener(v -> {
            item.selected = !item.selected;
            // The row is redrawn at its current position, read at tap time.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
