/*
 * Wires a RecyclerView to one of two adapters and picks between them again each time the data
 * changes. All setters must run before init, which builds the empty adapter from listMode and the
 * comment adapter over the list reference. The list given to setList must therefore be the same
 * one later passed to onListResult as items. The load-more row calls loadMoreListener once per
 * page, guarded by the loadingMore flag, which onListResult clears.
 */
package com.bratetix.commonapp.module.dynamic.comments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.ListUtil;

/**
 * Shows the comments of a post: a loading or empty row until comments come, then one a row. The
 * list is shared with the adapter; a trailing null is the load-more row. Tapping a comment asks
 * the screen for its actions (OpCommentReq) on the user's own post, or to delete it
 * (DeleteCommentReq) when it is the user's own comment.
 */
public class CommentListHelper {
    private final Activity activity;
    /**
     * The empty-row style handed to CommonEmptyAdapter in init; setting it after init has no
     * effect.
     */
    private int listMode;
    /**
     * Shared with CommentAdapter; a null or empty list selects the empty adapter instead.
     */
    private ArrayList<CommentItem> list;
    private RecyclerView recyclerView;
    /**
     * Optional; when set, it is expanded whenever the empty adapter is chosen.
     */
    private AppBarLayout appBarLayout;
    /**
     * True on the user's own post, which changes what a tap on a comment requests.
     */
    private boolean dynamicSelf;
    /**
     * Its onLoadMore is called when the load-more row binds.
     */
    private BaseListAdapter loadMoreListener;

    /**
     * Holds a single entry, which onListResult replaces with EmptyData(1) when nothing is held
     * after a reply with no comments.
     */
    private ArrayList<EmptyData> emptyList;
    private CommonEmptyAdapter emptyAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Stops repeated onLoadMore calls while the load-more row rebinds; cleared when a page
     * arrives.
     */
    private boolean loadingMore;

    public CommentListHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The style of the empty row.
     */
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setList(ArrayList<CommentItem> list) {
        this.list = list;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setDynamicSelf(boolean dynamicSelf) {
        this.dynamicSelf = dynamicSelf;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Must run after setList, setRecyclerView and setListMode. The comment adapter keeps the list
     * reference, so later changes to that list show without a new adapter.
     */
    public void init() {
        emptyList = new ArrayList<>();
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setEmptyStyle(listMode);
        emptyAdapter.setLoadingView(recyclerView);
        commentAdapter = new CommentAdapter(activity, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        updateAdapter();
    }

    private void updateAdapter() {
        // A null or empty list shows the empty adapter; anything else shows the comments.
        RecyclerView.Adapter<?> adapter = ListUtil.isEmptyOrNull(list) ? emptyAdapter : commentAdapter;
        // setAdapter is called only on a switch, not on every refresh.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        // Expanding the app bar happens only with the empty adapter and only when an app bar was
        // given.
        if (adapter == emptyAdapter && appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    public void notifyDataSetChanged() {
        updateAdapter();
        // Notifies whichever adapter updateAdapter left in place.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Merges one page: the first page replaces the comments, a later one the load-more row. A
     * full page gets a new load-more row.
     */
    public void onListResult(PullLayout pullLayout, ArrayList<CommentItem> items, int page, int num, int firstPage, ArrayList<CommentItem> data) {
        // Example with num 20: a first page of 20 gives 20 items plus a trailing null. A next page
        // of 7 then removes that null and appends 7, leaving 27 items with no load-more row.
        if (page == firstPage) {
            items.clear();
        } else if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            items.addAll(data);
            // Only a full page adds a load-more row; a shorter page ends paging.
            if (data.size() == num) {
                items.add(null);
            }
        } else if (items.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
        }
        loadingMore = false;
        if (pullLayout != null) {
            // Footer pulling is turned off; further pages come only through the load-more row.
            pullLayout.setCanPullFoot(false);
            pullLayout.finishPull();
        }
        notifyDataSetChanged();
    }

    private class CommentAdapter extends BaseRecyclerAdapter<CommentHolder, CommentItem> {

        CommentAdapter(Activity activity, ArrayList<CommentItem> list) {
            super(activity, list);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the load-more row, held as null, and type 1 is a comment.
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_common_list_loading_footer : R.layout.item_dynamic_comment;
            return LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        @Override
        protected CommentHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new CommentHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(CommentHolder holder, int position) {
            final CommentItem item = getItem(position);
            if (item == null) {
                // Binding the null row asks for the next page once; loadingMore stays true until
                // onListResult clears it, so rebinding does not repeat the request.
                if (!loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
                return;
            }
            // The avatar and name are set only when the comment carries a user.
            if (item.user != null) {
                ImageLoader.loadAvatar(getContext(), holder.avatarImage, ApiUrls.avatarUrl(item.user.id, item.user.update_avatar_time));
                holder.nameText.setText(item.user.nickname);
            }
            holder.contentText.setText(item.content);
            try {
                // created_at is read as seconds and scaled to milliseconds, so 60 becomes 60000; a
                // value that does not parse is shown as its raw text.
                holder.timeText.setText(DateUtil.getFixedTime(getContext().getResources(), Long.parseLong(item.created_at) * 1000L, "MM-dd HH:mm"));
            } catch (Exception e) {
                holder.timeText.setText(item.created_at);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentClick(item);
                }
            });
        }
    }

    private void onCommentClick(CommentItem item) {
        // On the user's own post, every comment sends the actions request. Otherwise only the
        // user's own comments send a delete request, and taps on other comments do nothing.
        if (dynamicSelf) {
            OpCommentReq req = new OpCommentReq();
            req.commentid = item.id;
            req.isDynamicSelf = true;
            EventBus.getDefault().post(req);
        } else if (item.user != null && item.user.id != null && item.user.id.equals(UserCache.getInstance().getCache().userid)) {
            DeleteCommentReq req = new DeleteCommentReq();
            req.commentid = item.id;
            EventBus.getDefault().post(req);
        }
    }

    /**
     * Used for both row types; the load-more row returns before any of these views is touched.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        CommentHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
