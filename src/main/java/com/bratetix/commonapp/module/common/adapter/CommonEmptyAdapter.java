/*
 * Recycler adapter that shows either a loading row or an empty-state row, chosen from each item's
 * status, with the empty layout picked by an integer style. createItemView inflates a layout for
 * the view type, and createViewHolder wraps it in an EmptyViewHolder. afterBindViewHolder sizes an
 * optional spacer from a placeholder view, shows a stored bitmap in the empty icon, and attaches
 * click listeners built around the adapter itself. setEmptyBitmap works before or after binding:
 * it stores the bitmap and, once a row has been bound, also pushes it into the remembered icon
 * view.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class CommonEmptyAdapter extends BaseRecyclerAdapter<EmptyViewHolder, EmptyData> {

    private static final int TYPE_LOADING = 0;
    private static final int TYPE_EMPTY = 1;

    private View loadingView;
    /**
     * Style 0 and any unlisted value use the common empty layout; styles 3, 20, 24, 25, 32, 46 and
     * 47 each inflate their own layout.
     */
    private int emptyStyle = 0;
    EmptyClickListener listener;
    private View placeholderView;
    private Bitmap emptyBitmap;
    /**
     * Holds the icon of the most recently bound row so setEmptyBitmap can update it after binding.
     */
    private ImageView emptyImageView;

    public CommonEmptyAdapter(Context context, ArrayList<EmptyData> data) {
        super(context, data);
    }


    @Override
    public int getItemViewType(int position) {
        EmptyData item = getItem(position);
        // Status 0 maps to the loading row and status 1 to the empty row; any other status falls
        // back to the base adapter's view type.
        if (item.status == 0) {
            return TYPE_LOADING;
        }
        if (item.status == 1) {
            return TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    public void setEmptyStyle(int style) {
        this.emptyStyle = style;
    }

    @Override
    protected EmptyViewHolder createViewHolder(ViewGroup parent, View item, int viewType) {
        return new EmptyViewHolder(item);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading, parent, false);
        } else if (viewType == TYPE_EMPTY) {
            // the empty layout depends on the list style
            if (emptyStyle == 3) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_attentionlive_list_empty, parent, false);
            } else if (emptyStyle == 20) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_room_onlinelist_empty, parent, false);
            } else if (emptyStyle == 32) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_lqadv_room_empty, parent, false);
            }else if(emptyStyle==25){
                return LayoutInflater.from(getContext()).inflate(R.layout.item_shouhu_list_empty, parent, false);
            }else if(emptyStyle==24){
                return LayoutInflater.from(getContext()).inflate(R.layout.item_roomguizu_list_empty, parent, false);
            }else if(emptyStyle==46){
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_car_list_empty, parent, false);
            }else if(emptyStyle==47){
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_lianghao_list_empty, parent, false);
            }else {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
        }
        // Reached for view types other than loading and empty, which get the common empty layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
    }

    public void setListener(EmptyClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterBindViewHolder(EmptyViewHolder holder, int position) {
        if (holder.spaceView != null) {
            if (placeholderView != null) {
                // The spacer takes the placeholder's current height, which reads 0 if the
                // placeholder has not been laid out yet.
                holder.spaceView.getLayoutParams().height = placeholderView.getHeight();
            } else {
                holder.spaceView.getLayoutParams().height = 0;
            }
        }

        if(holder.emptyIcon!=null){
            emptyImageView=holder.emptyIcon;
            // The stored bitmap replaces the layout's icon only for style 3; other styles keep the
            // icon from their layout.
            if(emptyBitmap!=null&&emptyStyle==3){
                holder.emptyIcon.setImageBitmap(emptyBitmap);
            }
        }

        // A new listener wrapping this adapter is attached on every bind.
        holder.itemView.setOnClickListener(new ItemClickListener(this));

        if (holder.actionButton != null) {
            holder.actionButton.setOnClickListener(new ButtonClickListener(this));
        }
    }


    public void setPlaceholderView(View view) {
        this.placeholderView = view;
    }

    public void setEmptyBitmap(Bitmap bitmap){
        emptyBitmap=bitmap;
        // If no row has been bound yet, only the field is set and the bitmap is applied on the
        // next bind (style 3 only).
        if(emptyImageView!=null){
            emptyImageView.setImageBitmap(emptyBitmap);
        }
    }
}
