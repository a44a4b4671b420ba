/*
 * Binds a list of PhotoDataItem entries to a grid of photo tiles and an add tile, and turns taps
 * into EventBus events rather than direct callbacks. getItemViewType picks a view type for each
 * item, createItemView inflates the matching layout, PhotoViewHolder looks up the image and delete
 * views, and afterBindViewHolder loads the image and attaches listeners. Each PhotoClickListener
 * keeps the item it was bound with. It posts one of four events, chosen by which view was tapped
 * and what kind of item it holds.
 */
package com.bratetix.commonapp.module.editinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.editinfo.event.AddAvatarEvent;
import com.bratetix.commonapp.module.editinfo.event.AddCoverEvent;
import com.bratetix.commonapp.module.editinfo.event.DeletePicEvent;
import com.bratetix.commonapp.module.editinfo.event.SelectPicEvent;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoAdapter extends BaseRecyclerAdapter<PhotoViewHolder, PhotoDataItem> {

    public PhotoAdapter(Context context, ArrayList<PhotoDataItem> datas) {
        super(context, datas);
    }

    @Override
    protected void afterBindViewHolder(PhotoViewHolder customHolder, int position) {
        PhotoDataItem item = getItem(position);
        // Only photo items load an image; the add tile keeps what its layout shows. Avatar and
        // cover tiles, and items flagged isUrlPath, go through loadUrlImage, and every other photo
        // path is loaded as a local file.
        if (item.isPhoto) {
            if (item.photoType == PhotoDataItem.TYPE_AVATAR || item.photoType == PhotoDataItem.TYPE_COVER || item.isUrlPath) {
                ImageLoader.loadUrlImage(getContext(), customHolder.photoImage, item.path);
            } else {
                ImageLoader.loadLocalImage(getContext(), customHolder.photoImage, item.path);
            }
        }
        customHolder.itemView.setOnClickListener(new PhotoClickListener(item));
        // The delete view is null when the inflated layout has no iv_delete. INVISIBLE rather than
        // GONE keeps the tile's layout unchanged when enable is false.
        if (customHolder.deleteButton != null) {
            if (item.enable) {
                customHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                customHolder.deleteButton.setVisibility(View.INVISIBLE);
            }
            // The tile and its delete button get the same listener type; onClick tells them apart
            // by view id.
            customHolder.deleteButton.setOnClickListener(new PhotoClickListener(item));
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case PhotoDataItem.TYPE_NORMAL:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_editinfo_pic_grid, parent, false);
                break;
            case PhotoDataItem.TYPE_ADD:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_editinfo_add, parent, false);
                break;
            case PhotoDataItem.TYPE_AVATAR:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_editinfo_avatar_grid, parent, false);
                break;
            case PhotoDataItem.TYPE_COVER:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_editinfo_cover_grid, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        PhotoDataItem item = getItem(position);
        // A photo reports its own photoType, which is TYPE_NORMAL unless set. Any non-photo item
        // is drawn as the add tile, whatever its photoType.
        if (item.isPhoto) {
            return item.photoType;
        }
        return PhotoDataItem.TYPE_ADD;
    }

    @Override
    protected PhotoViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new PhotoViewHolder(view);
    }

    private class PhotoClickListener implements View.OnClickListener {

        private PhotoDataItem item;

        public PhotoClickListener(PhotoDataItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A delete tap posts DeletePicEvent only for photo items, and the event carries the
            // item so the receiver knows which entry to remove.
            if (v.getId() == R.id.iv_delete) {
                if (item.isPhoto) {
                    DeletePicEvent event = new DeletePicEvent();
                    event.photoDataItem = item;
                    EventBus.getDefault().post(event);
                }
            } else {
                // On a tile tap, an avatar or cover photo posts its own event, and the add tile
                // posts SelectPicEvent. A TYPE_NORMAL photo posts nothing.
                if (item.isPhoto) {
                    if (item.photoType == PhotoDataItem.TYPE_AVATAR) {
                        EventBus.getDefault().post(new AddAvatarEvent());
                    }else if (item.photoType == PhotoDataItem.TYPE_COVER) {
                        EventBus.getDefault().post(new AddCoverEvent());
                    }
                } else {
                    EventBus.getDefault().post(new SelectPicEvent());
                }
            }
        }
    }
}
