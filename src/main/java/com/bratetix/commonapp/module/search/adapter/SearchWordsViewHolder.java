/*
 * Caches the tv_name TextView of one grid cell, found once when the holder is built, which
 * SearchWordsAdapter fills and whose id its click listener checks.
 */
package com.bratetix.commonapp.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class SearchWordsViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public SearchWordsViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);

    }
}
