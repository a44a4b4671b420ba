/*
 * Holds the name text, path text and selection icon of one file row, looked up once from the
 * inflated row view so binding does not search the view tree again.
 */
package com.bratetix.commonapp.widget.activity.filepick.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class FileScanViewHolder extends RecyclerView.ViewHolder {
    public TextView fileNameText;
    public TextView filePathText;
    public ImageView selectIcon;

    public FileScanViewHolder(@NonNull View itemView) {
        super(itemView);
        fileNameText = itemView.findViewById(R.id.tv_file_name);
        filePathText = itemView.findViewById(R.id.tv_file_path);
        selectIcon = itemView.findViewById(R.id.iv_select);
    }
}
