/*
 * Lists requirement items, each with a name, text and a picture or video cover, and turns taps on
 * the cover or the delete icon into ClickRequireCoverEvent posts on EventBus. A null item is bound
 * as a full-width footer that triggers one load-more request until setLoadingFinished clears the
 * guard. The cover shows a mosaic image, the original image or a video frame when one exists.
 * Otherwise it shows an upload placeholder and hides the delete icon.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.event.ClickRequireCoverEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.RequireStrItem;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class RequireStrAdapter extends BaseRecyclerAdapter<GroupMemberViewHolder2, RequireStrItem> {
    private static final int TYPE_LOADING = 0;//加载类型
    private static final int TYPE_ITEM = 1;//项目类型

    private Activity activity;
    private BaseListAdapter loadMoreAdapter;
    /**
     * Set true on the first footer bind so load-more fires once. The owner must call
     * setLoadingFinished(false) before another page can be requested.
     */
    private boolean loadingFinished = false;
    private int listType = 5;//使用哪种样式的item列表UI
    private String excludeId = "-1";
    private View anchorView;
    private int itemIndex;

    public RequireStrAdapter(Context context, ArrayList<RequireStrItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_require_str_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_ITEM, and createItemView ignores the type, so a null footer
        // entry is inflated with the normal item layout.
        return TYPE_ITEM;
    }

    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }

    @Override
    protected GroupMemberViewHolder2 createViewHolder(ViewGroup parent, View v, int viewType) {
        return new GroupMemberViewHolder2(v);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadMoreAdapter(BaseListAdapter loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setExcludeId(String excludeId) {
        this.excludeId = excludeId;
    }

    @Override
    protected void afterBindViewHolder(GroupMemberViewHolder2 holder, int position) {
        // The item is read straight from getDatas, so position must lie inside that list. A null
        // entry takes the footer path.
        RequireStrItem item = getDatas().get(position);
        if (item == null) {//set footer view size
            if (anchorView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = anchorView.getWidth();
            }
            // Requests the next page at most once per reset. Without a loadMoreAdapter the flag is
            // still used up.
            if (!loadingFinished) {
                loadingFinished = true;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.onLoadMore();
                }
            }
            return;
        }
        RequireCoverClickListener clickListener = new RequireCoverClickListener(item, position);

        if (holder.nameView != null) {
            holder.nameView.setText(item.name);
        }

        if (holder.contentView != null) {
            holder.contentView.setText(item.content);
        }

        if (holder.coverView != null) {
            // Pictures prefer mosaicPath over path: an empty mosaicPath with path set loads path.
            // When both are empty, the placeholder shows and the delete icon becomes INVISIBLE,
            // which keeps its layout space.
            if (item.isPic()) {
                if (StringUtil.isEmptyOrNull(item.mosaicPath) && StringUtil.isEmptyOrNull(item.path)) {
                    holder.coverView.setImageDrawable(getContext().getDrawable(R.drawable.icon_up_pic_bg));
                    // deleteView is used here without a null check, so the layout must include it
                    // whenever it has a cover view.
                    holder.deleteView.setVisibility(View.INVISIBLE);
                } else {
                    if (!StringUtil.isEmptyOrNull(item.mosaicPath)) {
                        ImageLoader.loadImage(activity, holder.coverView, item.mosaicPath);
                    } else {
                        ImageLoader.loadImage(activity, holder.coverView, item.path);
                    }
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            } else {
                if (StringUtil.isEmptyOrNull(item.videoCoverPath)) {
                    holder.coverView.setImageDrawable(getContext().getDrawable(R.drawable.icon_up_video_bg));
                    holder.deleteView.setVisibility(View.INVISIBLE);
                } else {
                    // A held videoBitmap is shown directly when it is neither null nor recycled.
                    // Otherwise the frame is loaded from videoCoverPath, since drawing a recycled
                    // bitmap throws.
                    if (item.videoBitmap == null || item.videoBitmap.isRecycled()) {
                        ImageLoader.loadImage(activity, holder.coverView, item.videoCoverPath);
                    } else {
                        holder.coverView.setImageBitmap(item.videoBitmap);
                    }
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }

            // The cover, the delete icon and the row share one listener. onClick acts only on the
            // iv_cover and iv_delete ids, so a tap elsewhere on the row does nothing.
            holder.coverView.setOnClickListener(clickListener);
        }

        if (holder.deleteView != null) {
            holder.deleteView.setOnClickListener(clickListener);
        }

        holder.itemView.setOnClickListener(clickListener);
    }


    private class RequireCoverClickListener implements View.OnClickListener {
        private RequireStrItem item;
        /**
         * This is the position captured at bind time, not one looked up when the tap happens.
         */
        private int position;

        public RequireCoverClickListener(RequireStrItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_cover) {
                postCoverEvent(this.item, position);
            } else if (id == R.id.iv_delete) {
                postDeleteEvent(this.item, position);
            }

        }
    }

    /**
     * Cover and delete taps post the same event type. Only isDelete, set in postDeleteEvent, tells
     * subscribers which tap happened.
     */
    private void postCoverEvent(RequireStrItem item, int position) {
        ClickRequireCoverEvent event = new ClickRequireCoverEvent();
        event.position = position;
        event.item = item;
        EventBus.getDefault().post(event);
    }

    private void postDeleteEvent(RequireStrItem item, int position) {
        ClickRequireCoverEvent event = new ClickRequireCoverEvent();
        event.position = position;
        event.item = item;
        event.isDelete = true;
        EventBus.getDefault().post(event);
    }

}
