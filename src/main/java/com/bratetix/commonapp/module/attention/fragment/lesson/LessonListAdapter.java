/*
 * Sorts each position into one of three view types and binds it. Header rows and lesson rows share
 * the lesson layout; a header hides its cover and time. The null row binds as the footer. The
 * showLoadMore flag is shared between the owner and the footer bind: the footer sets it before
 * calling onLoadMore, and the owner clears it once the page has arrived.
 */
package com.bratetix.commonapp.module.attention.fragment.lesson;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.course.LessonItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Lesson rows: cover, title and class time. In type 10 a lesson marked native_isHead is drawn as a
 * section title. A null row is the load-more footer; binding it asks the listener for the next
 * page once, until setShowLoadMore(false) after the page arrived.
 */
public class LessonListAdapter extends BaseRecyclerAdapter<LessonListAdapter.LessonHolder, LessonItem> {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEAD = 2;
    private BaseListAdapter listener;
    private Activity activity;
    /**
     * Only the value 10 lets native_isHead lessons become headers; with any other type every
     * lesson is a normal row.
     */
    private int type;
    private boolean hasHeader;
    /**
     * True while a page request is pending; it stops the footer from asking again each time it is
     * rebound during scrolling.
     */
    private boolean showLoadMore;
    private RecyclerView recyclerView;

    public LessonListAdapter(Context context, ArrayList<LessonItem> datas) {
        super(context, datas);
    }

    public void setListener(BaseListAdapter listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        LessonItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        // A header needs all three conditions: hasHeader, type 10 and native_isHead. For example,
        // a native_isHead lesson with type 5 still gives TYPE_ITEM.
        return hasHeader && type == 10 && item.native_isHead ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        // TYPE_HEAD and TYPE_ITEM inflate the same layout, and afterBindViewHolder hides the parts
        // a header does not use.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_lesson_list, parent, false);
    }

    @Override
    protected LessonHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new LessonHolder(view);
    }

    @Override
    protected void afterBindViewHolder(LessonHolder holder, int position) {
        LessonItem item = getItem(position);
        if (item == null) {
            // The flag is set before the call, so a second footer bind before the page arrives
            // does nothing. With no listener the flag stays false and nothing is asked.
            if (!showLoadMore && listener != null) {
                showLoadMore = true;
                listener.onLoadMore();
            }
            return;
        }
        holder.titleView.setText(item.showtitle);
        // Header rows keep only the title text.
        if (getItemViewType(position) == TYPE_HEAD) {
            holder.coverView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            return;
        }
        holder.coverView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(item.class_time);
        ImageLoader.display(getContext(), holder.coverView, ApiUrls.imageUrl(item.videocover));
    }

    /**
     * One holder for both layouts; on footer rows these fields may be null, and
     * afterBindViewHolder returns before reading them.
     */
    static class LessonHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;
        final TextView timeView;

        LessonHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
