/*
 * Binds fan group items into list rows, where a null entry in the list stands for a loading footer
 * at the bottom. Row sizes are worked out once from the container's width, or from the screen
 * width when no container view is set, and kept in fields for later binds. Binding the footer
 * fires the load-more listener at most once, until setLoadMoreFired(false) re-arms it. Clicks on
 * the renew view route to another activity with the item's roomnumber, so setActivity must be
 * called before any click happens.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class FanGroupAdapter extends BaseRecyclerAdapter<FanGroupViewHolder, FanGroupItem> {

    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;

    private int extraCount = 0;
    private int containerWidth;
    private int itemWidth;
    private boolean loadMoreFired = false;
    private BaseListAdapter loadMoreListener;
    private int itemSpace;
    private int itemSpaceExtra;

    private TxtCache txtCache;
    private Activity activity;

    private View containerView;

    public FanGroupAdapter(Context context, ArrayList<FanGroupItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // getItemViewType maps a null item to TYPE_LOADING, so this inflates the footer layout in
        // place of a normal row.
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_my_fan_group_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        FanGroupItem item = getItem(position);
        if (item == null) {
            return TYPE_LOADING;
        }
        return TYPE_ITEM;
    }
    public void setExtraCount(int count){
        this.extraCount = count;
    }
    @Override
    protected FanGroupViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new FanGroupViewHolder(view);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    /**
     * The controller resets this to false after each list update, so the next footer bind can fire
     * one more load.
     */
    public void setLoadMoreFired(boolean loadMoreFired) {
        this.loadMoreFired = loadMoreFired;
    }
    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public void setContainerView(View containerView){
        this.containerView = containerView;
    }

    @Override
    protected void afterBindViewHolder(FanGroupViewHolder holder, int position) {
        FanGroupItem item = getItem(position);
        if (item != null) {
            RenewClickListener renewClickListener = new RenewClickListener(item);
            // containerWidth, itemSpace and itemWidth are computed only while they are still zero,
            // so the first bound row fixes them and later changes in container width are not
            // picked up.
            if(containerWidth == 0){
                if(containerView == null){
                    containerWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
                }else {
                    // getWidth returns 0 before layout; containerWidth then stays 0 and is tried
                    // again on the next bind.
                    containerWidth = containerView.getWidth();
                }
            }
            if (itemSpace == 0) {
                itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_list_item_space);
                itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_list_item_space_extra);
            }
            if (itemWidth == 0) {
                // Both sides lose space plus extra; for example a 1080 px container with
                // itemSpaceExtra 8 and itemSpace 10 gives 1080 - 16 - 20 = 1044.
                itemWidth = (containerWidth - itemSpaceExtra * 2 - itemSpace * 2);
            }

            // Horizontal padding on each side is itemSpace plus itemSpaceExtra, the same amount
            // taken off each side for itemWidth.
            holder.itemView.setPadding(itemSpace + itemSpaceExtra, itemSpace, itemSpaceExtra + itemSpace, itemSpace);

            ImageLoader.loadImage(getContext(), holder.avatarView, ApiUrls.imageUrl(item.avatar));
            holder.nameView.setText(item.name);
            holder.desView.setText(item.vaild);
            // The renew view and the whole row share one listener, and onClick acts only on a view
            // whose id is tv_renew.
            holder.renewView.setOnClickListener(renewClickListener);
            holder.itemView.setOnClickListener(renewClickListener);

        }else { // item为null说明当前是底部加载项
            if(containerView == null){
                // The footer is stretched to the full container or screen width so it spans the
                // list.
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            }else {
                holder.itemView.getLayoutParams().width = containerView.getWidth();
            }
            // Rebinding the footer while scrolling returns here, so each refresh asks for more
            // data just once.
            if (loadMoreFired) {
                return;
            }
            // 每次刷新后只触发一次加载更多
            loadMoreFired = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

    }

    private class RenewClickListener implements View.OnClickListener {
        private FanGroupItem item;

        public RenewClickListener(FanGroupItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Any other view that shares this listener gets no action.
            if (v.getId() == R.id.tv_renew) {
                //点击续费，跳转KAISHOUHUACTIVITY
                Intent intent = new Intent();
                intent.putExtra("ROOMNUMBER", item.roomnumber);
                // Uses the activity stored by setActivity, together with the roomnumber of the
                // item this listener was made for.
                ActivityRouter.getActivity("KAISHOUHUACTIVITY").start(activity, intent);
            }
        }
    }

}
