/*
 * Holds one grid tile's image view and its optional delete button, both looked up by id once when
 * the holder is created.
 */
package com.bratetix.commonapp.module.editinfo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView photoImage;
    public ImageView deleteButton;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        photoImage = (ImageView) itemView.findViewById(R.id.iv_image);
        // findViewById returns null when the layout has no iv_delete view, and PhotoAdapter checks
        // for that.
        deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
    }
}
