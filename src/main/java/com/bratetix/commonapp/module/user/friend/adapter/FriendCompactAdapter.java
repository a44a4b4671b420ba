/*
 * Grid adapter over a list of FanFavItem that draws each user as an avatar and a nickname. A null
 * entry is drawn with the loading footer layout (view type 0). Binding that footer calls the
 * listener's onLoadMore, and the loadingMore flag blocks repeat calls until the owner resets it
 * with setLoadingMore(false). Each user cell is sized to the recycler width divided by spanCount
 * once the recycler has been measured. A tap opens the user through
 * FriendListManager.openUserInfo.
 */
package com.bratetix.commonapp.module.user.friend.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

/**
 * The users as a grid of avatars with names; a tap opens the user. A null item is the load-more
 * row: showing it asks the listener for the next page, once until setLoadingMore(false).
 */
public class FriendCompactAdapter extends BaseRecyclerAdapter<FriendCompactAdapter.CompactHolder, FanFavItem> {
    /**
     * Passed to openUserInfo on tap; setActivity can replace the one given to the constructor.
     */
    private Activity activity;
    private BaseListAdapter itemClickListener;
    private MyRecyclerView recyclerView;
    /**
     * Divisor for the cell width, so it must be positive; the default of 2 gives two cells per
     * row.
     */
    private int spanCount = 2;
    private int listType;
    /**
     * Set on the first footer bind and cleared only by the owner, so one visible footer causes at
     * most one request.
     */
    private boolean loadingMore;

    public FriendCompactAdapter(Activity activity, ArrayList<FanFavItem> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item means view type 0 (footer) and anything else type 1; createItemView picks
        // the layout from this value.
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_common_list_loading_footer : R.layout.item_friend_compact;
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }

    @Override
    protected CompactHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CompactHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(CompactHolder holder, int position) {
        final FanFavItem item = getItem(position);
        if (item == null) {
            // The footer can be bound many times while it stays on screen; without the flag each
            // bind would start another request. With no listener nothing is requested, and the
            // flag stays false.
            if (!loadingMore && itemClickListener != null) {
                loadingMore = true;
                itemClickListener.onLoadMore();
            }
            return;
        }
        User user = item.getUser();
        // The width is 0 before the first layout, and then the inflated width is kept; for a 1080
        // px recycler with spanCount 2, each cell gets 540 px.
        if (recyclerView != null && recyclerView.getWidth() > 0) {
            holder.itemView.getLayoutParams().width = recyclerView.getWidth() / spanCount;
        }
        if (user != null) {
            ImageLoader.loadAvatar(getContext(), holder.avatarImage, ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            holder.nameText.setText(user.nickname);
        }
        // The listener is set again on each bind, so a recycled holder opens the item it now
        // shows; the item is captured as a final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendListManager.openUserInfo(activity, item);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setItemClickListener(BaseListAdapter itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * The kind of list shown; the cells are the same for all.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The owner passes false once a page has arrived, so the next footer bind can ask for more.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Looks up the avatar and name views once per holder, so binding does not search the view
     * tree.
     */
    static class CompactHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;

        CompactHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
