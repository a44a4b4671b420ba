/*
 * Binds call-log items to RecyclerView rows, where a null entry in the list stands for the loading
 * footer. When the footer is bound, the adapter fires its load-more listener once and sets a
 * loading flag. That flag stays set until setLoading(false) is called. Each real row shows the
 * avatar, call time and name, plus either the talk duration or a status label depending on
 * isJieTong.
 */
package com.bratetix.commonapp.module.record.oto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DateUtil;

public class OtoRecordAdapter extends BaseRecyclerAdapter<OtoRecordViewHolder, OtoLogListResponse.OtoLogItem> {
    Activity activity;
    private boolean loading = false;
    private BaseListAdapter loadMoreListener;
    /**
     * View-type values returned by getItemViewType and checked in createItemView.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    public OtoRecordAdapter(Context context, ArrayList<OtoLogListResponse.OtoLogItem> list) {
        super(context, list);
    }

    @Override
    protected OtoRecordViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new OtoRecordViewHolder(view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        } else if (viewType == TYPE_ITEM) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_oto_record, parent, false);
        }
        // Any unknown view type falls back to the item layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_oto_record, parent, false);
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is treated as the footer, so the footer appears only where a null has been
        // placed in the list.
        Object item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    protected void afterBindViewHolder(OtoRecordViewHolder holder, final int position) {

        final OtoLogListResponse.OtoLogItem log = getItem(position);
        if (log != null) {
            ImageLoader.loadAvatar(getContext(), holder.avatar, ApiUrls.avatarUrl(log.userid, log.update_avatar_time));
            holder.time.setText(DateUtil.formatDate(log.getCallTime(), "MM/dd HH:mm"));
            holder.name.setText(log.nickname);

            if (log.isJieTong()) {
                holder.timeLongIcon.setVisibility(View.VISIBLE);
                holder.timeLong.setVisibility(View.VISIBLE);
                holder.timeLong.setText(String.format(getContext().getResources().getString(R.string.Oto_record_timelong), log.getTalkTimeM()));

                // INVISIBLE rather than GONE keeps the space reserved, so rows keep the same
                // layout for both kinds of call.
                holder.status.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLongIcon.setVisibility(View.INVISIBLE);
                holder.timeLong.setVisibility(View.INVISIBLE);

                holder.status.setVisibility(View.VISIBLE);


            }
            holder.itemView.setOnClickListener(new OtoRecordClickListener(this, log));
        } else {
            // The flag stops repeated binds of the footer, such as during scrolling, from asking
            // for another page before setLoading(false) is called.
            if (!loading) {
                loading = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
