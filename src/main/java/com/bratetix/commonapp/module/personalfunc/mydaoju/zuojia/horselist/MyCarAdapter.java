/*
 * Binds MyHorseItem rows into a RecyclerView list. Each row shows a name, an image, an
 * active-state icon and the whole days left until expiration, and a tap passes the item id and the
 * stored activity to a ZuoJiaListLoader. A null item at a position marks the trailing footer row,
 * which is stretched to full width and fires the load listener once until setLoadEnded(false)
 * re-arms it. The caller wires these collaborators through the setters before binding.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.horselist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaListLoader;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;

public class MyCarAdapter extends BaseRecyclerAdapter<HorseViewHolder, MyHorseItem> {

    private int itemWidth;
    private ZuoJiaListLoader horseCallback;
    private BaseListAdapter loadListener;

    /**
     * Guards the footer so onLoadMore fires once per loading round; the adapter sets it to true
     * itself, and only an outside setLoadEnded(false) clears it.
     */
    private boolean loadEnded = false;
    private View parentView;
    private BaseActivity activity;
    private int columns;

    public MyCarAdapter(Context context, ArrayList<MyHorseItem> data) {
        super(context, data);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_my_car_list, parent, false);
    }

    private int spanCount = 12;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    protected HorseViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
        return new HorseViewHolder(contentView);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setLoadEnded(boolean loadEnded) {
        this.loadEnded = loadEnded;
    }

    public void setLoadListener(BaseListAdapter loadListener) {
        this.loadListener = loadListener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void afterBindViewHolder(HorseViewHolder holder, int position) {
        MyHorseItem item = getItem(position);

        if (item != null) {

            holder.nameText.setText(item.horse.name);

            // The icon shows its selected drawable state only for active == 1; the else branch
            // matters because recycled holders keep their last state.
            if (item.active == 1) {
                holder.validIcon.setSelected(true);
            } else {
                holder.validIcon.setSelected(false);
            }

            ImageLoader.loadImage(getContext(), holder.carImage, ApiUrls.imageUrl(item.horse.images));


            String expiration = item.expiration;
            // An empty expiration is replaced by the text DateUtil produces for time 0 in the same
            // pattern, so the parse below is given a string in that pattern.
            if (TextUtils.isEmpty(expiration)) {
                expiration = DateUtil.formatDate(0L, "yyyy-MM-dd HH:mm:ss");
            }
            long time = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS();
            // Integer division truncates toward zero: 36 hours left is 129,600,000 / 86,400,000 =
            // 1 day, while 36 hours past gives -1, which is clamped to 0 below.
            long offsetDay = time / (1000 * 60 * 60 * 24);
            if (offsetDay < 0) {
                offsetDay = 0;
            }

            holder.dayText.setText(String.valueOf(offsetDay));

            // A new listener on each bind replaces whatever the recycled view held, so a tap
            // reports the item now shown.
            CarItemClickListener listener = new CarItemClickListener(item);
            holder.itemView.setOnClickListener(listener);
        } else {
            // item is null ,the last empty view

            if (parentView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = parentView.getWidth();
            }

            // The flag is set before calling out so that rebinding the footer during the load does
            // not request another page.
            if (!loadEnded) {
                loadEnded = true;
                if (loadListener != null) {
                    loadListener.onLoadMore();
                }
            }
        }

    }


    private class CarItemClickListener implements View.OnClickListener {
        private MyHorseItem item;

        public CarItemClickListener(MyHorseItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            notifyItemSelected(item.id);
        }
    }

    private void notifyItemSelected(String id) {
        if (horseCallback != null) {
            horseCallback.selectHorse(activity, id);
        }
    }

    public void setHorseCallback(ZuoJiaListLoader horseCallback) {
        this.horseCallback = horseCallback;
    }
}
