/*
 * Switches a RecyclerView between a one-row empty adapter in a linear layout and a two-column user
 * grid, depending on whether the shared list holds anything. The setters must run before initList,
 * which reads the recycler view, the list, listMode and the app bar. onListResult merges each
 * loaded page into the list and, when a page comes back full, appends a null row. Binding that row
 * calls the load-more listener once, and the guard is cleared only by the next onListResult, so
 * each footer leads to a single request.
 */
package com.bratetix.commonapp.module.skilluser;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the skill users in a two-column grid, with a loading or empty row until some come. The
 * list is shared with the adapter; a trailing null is the load-more row. Tapping a user opens
 * their page.
 */
public class SkillUserListHelper {
    private final Activity activity;
    /**
     * Read only in initList. A value set afterwards does not reach the empty adapter.
     */
    private int listMode;
    /**
     * The same object backs the user adapter and the span lookup. Page merges show in the grid
     * only when onListResult is given this list as items.
     */
    private ArrayList<SkillUserItem> list;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private BaseListAdapter loadMoreListener;

    private ArrayList<EmptyData> emptyList;
    private CommonEmptyAdapter emptyAdapter;
    private UserAdapter userAdapter;
    private GridLayoutManager gridManager;
    /**
     * Set when the footer row asks for more and cleared by onListResult. Repeated binds of the
     * footer therefore send only one request.
     */
    private boolean loadingMore;

    public SkillUserListHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The style of the empty row.
     */
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setList(ArrayList<SkillUserItem> list) {
        this.list = list;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void initList() {
        emptyList = new ArrayList<>();
        // Starts with a single placeholder row. onListResult replaces it with EmptyData(1) when a
        // load leaves the list empty.
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setEmptyStyle(listMode);
        emptyAdapter.setLoadingView(recyclerView);
        userAdapter = new UserAdapter(activity, list);
        gridManager = new GridLayoutManager(activity, 2);
        gridManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The null footer spans both columns. Four users and a footer lay out as [u,u],
                // [u,u], [footer].
                return list.get(position) == null ? 2 : 1;
            }
        });
        updateAdapter();
    }

    private void updateAdapter() {
        // The adapter and layout manager are swapped only when the wanted adapter is not already
        // set, so a repeated result keeps the current one. The empty case builds a fresh
        // LinearLayoutManager on each swap.
        if (ListUtil.isEmptyOrNull(list)) {
            if (recyclerView.getAdapter() != emptyAdapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(emptyAdapter);
            }
            if (appBarLayout != null) {
                // Fully opens the app bar whenever the list is empty, even if the empty adapter
                // was already showing.
                appBarLayout.setExpanded(true);
            }
        } else if (recyclerView.getAdapter() != userAdapter) {
            recyclerView.setLayoutManager(gridManager);
            recyclerView.setAdapter(userAdapter);
        }
    }

    /**
     * Merges one page: the first page replaces the users, a later one the load-more row; a full
     * page (offset counts users that are not the server's) gets a new load-more row.
     */
    public void onListResult(PullLayout pullLayout, ArrayList<SkillUserItem> items, int page, int num, int firstPage, ArrayList<SkillUserItem> data, int offset) {
        // The first page starts over. A later page first drops the old footer, so the new users
        // follow straight after the last user.
        if (page == firstPage) {
            items.clear();
        } else if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            items.addAll(data);
            // With num 10 and offset 0, reaching 20 items adds a footer, while 17 items adds none
            // and the list stops there. When the total hits an exact multiple on the last page,
            // one more request is made, comes back empty and adds no footer.
            if ((items.size() + offset) % num == 0) {
                items.add(null);
            }
        } else if (items.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
        }
        // Reset on every result, including an empty one, so a new footer can ask again.
        loadingMore = false;
        if (pullLayout != null) {
            // Pulling up from the bottom is turned off; more pages are requested only by binding
            // the footer.
            pullLayout.setCanPullFoot(false);
            pullLayout.finishPull();
        }
        updateAdapter();
        // Refreshes whichever adapter updateAdapter left attached.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class UserAdapter extends BaseRecyclerAdapter<UserHolder, SkillUserItem> {

        UserAdapter(Activity activity, ArrayList<SkillUserItem> list) {
            super(activity, list);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the null footer row and type 1 is a user.
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_common_list_loading_footer : R.layout.item_skill_user;
            return LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        @Override
        protected UserHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new UserHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(UserHolder holder, int position) {
            final SkillUserItem item = getItem(position);
            if (item == null) {
                // Reached each time the footer is bound, but only the first bind after a result
                // asks for more.
                if (!loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
                return;
            }
            ImageLoader.loadImage(getContext(), holder.coverImage, ApiUrls.imageUrl(item.cover));
            // The name is set only when a user is attached. The click below also does nothing
            // without a user.
            if (item.user != null) {
                holder.nameText.setText(item.user.nickname);
            }
            holder.skillText.setText(item.skill_name);
            // Fills the string resource's format with the price first and the unit second.
            holder.priceText.setText(getContext().getString(R.string.skilluser_price_format, item.price, item.unit));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.user == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("USERID", item.user.id);
                    ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
                }
            });
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView skillText;
        TextView priceText;

        UserHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            skillText = (TextView) itemView.findViewById(R.id.tv_skill);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
