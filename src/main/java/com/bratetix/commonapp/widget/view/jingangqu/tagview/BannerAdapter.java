/*
 * Binds advertisement items into fixed-size cells, each with a title and an image loaded from the
 * item's banner path through ApiUrls.imageUrl. Sizes, the activity and the AdvManager are supplied
 * through setters before binding, and a tap on a cell hands the activity and that cell's item to
 * AdvManager.handleAdvClick.
 */
package com.bratetix.commonapp.widget.view.jingangqu.tagview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class BannerAdapter extends BaseRecyclerAdapter<BannerViewHolder, AdvItem> {
    private int itemWidth;
    private int imageSize;
    private Activity activity;
    private int itemHeight;
    private AdvManager clickHandler;

    public BannerAdapter(Context context, ArrayList<AdvItem> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_jingangqu, parent, false);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected BannerViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new BannerViewHolder(convertView);
    }

    /**
     * Must be called before items are bound: the fields start at 0, and afterBindViewHolder writes
     * them straight into the layout params, which would give cells and images zero width and
     * height.
     */
    public void setItemSizes(int itemWidth, int itemHeight, int imageSize) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageSize = imageSize;
    }

    public void setClickHandler(AdvManager clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    protected void afterBindViewHolder(BannerViewHolder holder, int position) {
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.itemView.getLayoutParams().height = itemHeight;
        holder.imageView.getLayoutParams().width = imageSize;
        holder.imageView.getLayoutParams().height = imageSize;
        AdvItem item = getItem(position);
        holder.titleView.setText(item.title);
        ImageLoader.loadImage(getContext(), holder.imageView, ApiUrls.imageUrl(item.banner));
        // A new listener per bind captures this position's item, so a recycled holder opens the
        // item it currently shows.
        holder.itemView.setOnClickListener(new BannerClickListener(item));
    }

    private class BannerClickListener implements View.OnClickListener {

        private AdvItem item;

        public BannerClickListener(AdvItem item) {

            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Without a click handler the tap does nothing; the activity is passed as stored, and
            // stays null if setActivity was never called.
            if (clickHandler != null) {
                clickHandler.handleAdvClick(activity, item);
            }
        }
    }
}
