/*
 * Binds users into grid cells whose widths are set by hand as the list's width divided by
 * spanCount. A null entry takes the full width as a loading footer. Binding that footer is what
 * starts paging: it calls the listener's onLoadMore and sets loadMoreTriggered, so later binds do
 * not repeat the request until the caller clears the flag with setLoadMoreTriggered. A tap on a
 * cell passes the stored activity and that cell's user to PagingUtil.openUserInfo.
 */
package com.bratetix.commonapp.core.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.userlist.UserViewHolder;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.util.DisplayUtil;

/**
 * Users as a grid of avatar cells (spanCount to a row); a tap opens the user's page. A null entry
 * at the end is the loading row, whose binding asks the listener for the next page once.
 */
public class UserGridAdapter extends BaseRecyclerAdapter<UserViewHolder, User> {
    /**
     * Chosen by getItemViewType: a null item is the footer and any other item is a user cell.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity activity;
    private BaseListAdapter listener;
    private MyRecyclerView recyclerView;
    /**
     * Divides the measured width; with a 1080-pixel-wide list and the default 4, each cell is 270
     * pixels wide.
     */
    private int spanCount = 4;
    private int listType;
    /**
     * Stays true after one onLoadMore call until setLoadMoreTriggered(false), so a footer bound
     * again does not ask twice.
     */
    private boolean loadMoreTriggered;

    public UserGridAdapter(Context context, ArrayList<User> users) {
        super(context, users);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setListener(BaseListAdapter listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreTriggered(boolean loadMoreTriggered) {
        this.loadMoreTriggered = loadMoreTriggered;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_usergrid, parent, false);
    }

    @Override
    protected UserViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new UserViewHolder(view);
    }

    @Override
    protected void afterBindViewHolder(UserViewHolder holder, int position) {
        final User user = getItem(position);
        // Falls back to the display width when no recycler was set or it is not laid out yet
        // (width 0), so the first binds still get a size.
        int width = recyclerView != null && recyclerView.getWidth() > 0 ? recyclerView.getWidth() : DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        if (user == null) {
            // The footer spans the whole row rather than one cell.
            holder.itemView.getLayoutParams().width = width;
            // With no listener the footer shows but no page is requested, and the flag stays
            // unset.
            if (!loadMoreTriggered && listener != null) {
                loadMoreTriggered = true;
                listener.onLoadMore();
            }
            return;
        }
        // Integer division: 1000 pixels over 3 columns gives 333 each, leaving one pixel unused.
        holder.itemView.getLayoutParams().width = width / spanCount;
        if (holder.avatarImage != null) {
            ImageLoader.loadAvatar(getContext(), holder.avatarImage, ApiUrls.avatarUrl(user.id, user.update_avatar_time));
        }
        if (holder.nameView != null) {
            holder.nameView.setText(user.nickname);
        }
        // A new listener on each bind captures this position's user, so a recycled view opens the
        // user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PagingUtil.openUserInfo(activity, user);
            }
        });
    }
}
