/*
 * Drives one RecyclerView of user search results, switching it between a placeholder adapter when
 * there are no users, a linear UserListAdapter and a UserGridAdapter. Callers set the activity,
 * recycler view, users, listeners and mode, then call setupAdapters, which builds the adapters and
 * layout managers and picks the first layout. notifyDataChanged, toggleGrid and updateResult all
 * depend on that setup. updateResult merges a page into the caller's list and passes it to
 * appendUsers, which can add a trailing null as a load-more marker.
 */
package com.bratetix.commonapp.module.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.core.list.adapter.UserGridAdapter;
import com.bratetix.commonapp.userlist.UserListAdapter;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class SearchUserListManager {
    private Activity activity;
    /**
     * users and spanCount are package-visible, and GridSpanSizeLookup is handed this manager.
     */
    ArrayList<User> users;
    private boolean grid = false;
    private UserListAdapter userListAdapter;

    private MyRecyclerView recyclerView;
    private int mode = 5;
    private UserGridAdapter userGridAdapter;
    private GridLayoutManager gridLayoutManager;
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;
    int spanCount = 4;
    private int roomType;
    private OnlineUserListener onlineUserListener;
    private LinearLayoutManager linearLayoutManager;

    private CommonEmptyAdapter placeholderAdapter;
    private ArrayList<EmptyData> placeholderData;
    private BaseListAdapter clickListener;
    private EmptyClickListener headerListener;
    private View headerView;
    private Bitmap placeholderBitmap;

    private final int typeEmpty = 0;
    private final int typeList = 1;
    private final int typeGrid = 2;

    /**
     * currentType starts as typeEmpty, so the first non-empty update always installs the list or
     * grid adapter.
     */
    private int currentType = typeEmpty;

    public SearchUserListManager(Activity activity) {
        this.activity = activity;
        // Starts with one default EmptyData; later empty updates replace it with EmptyData(1).
        placeholderData = new ArrayList<>();
        placeholderData.add(new EmptyData());
    }

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new GridSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    /**
     * Empty or null users always reinstall the placeholder with the linear layout manager and
     * reset currentType. The list and grid adapters are installed only when currentType differs;
     * for example, toggling from list to grid installs the grid adapter once, and later calls in
     * grid mode leave it in place.
     */
    private void updateLayout() {
        if (ListUtil.isEmptyOrNull(users)) {
            placeholderAdapter.setLoadingView(recyclerView);
            placeholderAdapter.setPlaceholderView(headerView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(placeholderAdapter);
            currentType = typeEmpty;
        } else {
            if (grid) {
                if (currentType != typeGrid) {
                    userGridAdapter.setRecyclerView(recyclerView);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(userGridAdapter);
                }
                currentType = typeGrid;
            } else {
                if (currentType != typeList) {
                    userListAdapter.setHeaderView(recyclerView);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(userListAdapter);
                }
                currentType = typeList;
            }
        }
    }

    public boolean isGrid() {
        return grid;
    }

    /**
     * Refreshes whichever adapter updateLayout has just chosen. Any exception thrown inside is
     * caught and discarded.
     */
    public void notifyDataChanged() {
        try {
            updateLayout();

            if (ListUtil.isEmptyOrNull(users)) {
                placeholderData.clear();
                placeholderData.add(new EmptyData(1));
                placeholderAdapter.notifyDataSetChanged();
            } else {
                if (grid) {
                    userGridAdapter.notifyDataSetChanged();
                } else {
                    userListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * mode reaches the adapters' empty style and list type only in setupAdapters, so it must be
     * set before that call.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 5) {
            grid = false;
        } else {
            grid = false;
        }
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * The adapters are built with the users list held at this moment, so setUsers must come first.
     * clickListener and headerListener are also read only here, unlike the online user listener
     * and the placeholder bitmap, whose setters also update an adapter that already exists.
     */
    public void setupAdapters() {

        placeholderAdapter = new CommonEmptyAdapter(activity, placeholderData);
        placeholderAdapter.setListener(headerListener);
        placeholderAdapter.setEmptyStyle(mode);
        placeholderAdapter.setEmptyBitmap(placeholderBitmap);

        userGridAdapter = new UserGridAdapter(activity, users);
        userGridAdapter.setSpanCount(spanCount);
        userGridAdapter.setListener(clickListener);
        userGridAdapter.setActivity(activity);
        userGridAdapter.setListType(mode);

        userListAdapter = new UserListAdapter(activity, users);
        userListAdapter.setLoadMoreListener(clickListener);
        userListAdapter.setActivity(activity);
        userListAdapter.setFromType(roomType);
        userListAdapter.setOnlineUserListener(onlineUserListener);
        userListAdapter.setListType(mode);


        // The grid adapter and the layout manager share spanCount (4), and the lazily built span
        // lookup decides the span of each position.
        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        linearLayoutManager = new LinearLayoutManager(activity);
        updateLayout();
    }

    /**
     * Only stores the flag; unlike toggleGrid, the layout changes on the next updateLayout call.
     */
    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public void setOnlineUserListener(OnlineUserListener onlineUserListener) {
        this.onlineUserListener = onlineUserListener;
        if (userListAdapter != null) {
            userListAdapter.setOnlineUserListener(onlineUserListener);
        }
    }

    public void setPlaceholderBitmap(Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
        if (placeholderAdapter != null) {
            placeholderAdapter.setEmptyBitmap(placeholderBitmap);
        }
    }

    public void toggleGrid() {
        grid = !grid;
        updateLayout();
    }

    public void setClickListener(BaseListAdapter clickListener) {
        this.clickListener = clickListener;
    }

    public void setHeaderListener(EmptyClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * this.users is replaced before updateLayout so the layout follows the new list's emptiness.
     * When appendLoadMore is true, a trailing null is added as the marker that updateResult strips
     * on the next page, and the load-more triggered flag of the active adapter is cleared.
     */
    private void appendUsers(ArrayList<User> users, boolean appendLoadMore) {
        this.users = users;
        updateLayout();
        if (ListUtil.isEmptyOrNull(users)) {
            placeholderData.clear();
            placeholderData.add(new EmptyData(1));
            placeholderAdapter.notifyDataSetChanged();
        } else {
            if (appendLoadMore) {
                users.add(null);
            }
            if (grid) {
                userGridAdapter.setLoadMoreTriggered(false);
                userGridAdapter.notifyDataSetChanged();
            } else {
                userListAdapter.setLoadMoreTriggered(false);
                userListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * pageIndex equal to startIndex marks a first page, so the list is cleared. Otherwise a
     * trailing null marker is removed, which needs list to still hold the earlier results.
     * Example: with pageSize 20, a first page of 20 gives 20 users, plus a null if hasFullPage
     * reports true; a next page of 5 drops that null, giving 25 users.
     */
    public void updateResult(PullLayout pullLayout, ArrayList<User> list, int pageIndex, int pageSize, int startIndex, ArrayList<User> datas) {
        if (pageIndex == startIndex) {
            list.clear();
        } else {
            if (list.get(list.size() - 1) == null) {
                list.remove(list.size() - 1);
            }
        }
        if (!ListUtil.isEmptyOrNull(datas)) {
            // A non-empty page turns foot pulling off; further pages are then signalled by the
            // null marker that appendUsers may add.
            pullLayout.setCanPullFoot(false);
            list.addAll(datas);
            appendUsers(list, PagingUtil.hasFullPage(list, pageSize));
        } else {
            // An empty page keeps foot pulling on only if hasFullPage still reports more, so the
            // user can retry by pulling up.
            pullLayout.setCanPullFoot(PagingUtil.hasFullPage(list, pageSize));
            appendUsers(list, false);
        }
        // finishPull is called on both branches, whether or not the page had items.
        pullLayout.finishPull();
    }
}
