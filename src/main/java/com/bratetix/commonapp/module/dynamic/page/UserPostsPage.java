/*
 * Base for the profile pages that list a user's posts. initData builds a manager and a list helper
 * over one shared item list. A subclass's loadPage asks for a page, and its event handler passes
 * the matching result to onPage, which merges it through the helper and reports the list's size to
 * the profile. A refresh loads page 0, and reaching the end loads the page worked out from the
 * items held. Delete events remove the post from the shared list.
 */
package com.bratetix.commonapp.module.dynamic.page;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.user.UserBottomListSizeEvent;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * A page of a user's posts: the subclass asks the manager for a page and hands the results to
 * onPage; the list's size goes to the profile's tab of type.
 */
public abstract class UserPostsPage extends BaseListFragment {
    protected final int pageSize = 100;
    private MyRecyclerView recyclerView;
    private DynamicListHelper listHelper;
    private final ArrayList<DynamicItem> items = new ArrayList<>();
    protected DynamicManager manager;
    /**
     * The page of the last request, handed to onListResult along with its result.
     */
    private int page = 0;

    /**
     * The list mode of the posts (7 one a row, 8 a video grid).
     */
    protected abstract int listMode();

    /**
     * The type of the profile tab of the page.
     */
    protected abstract String type();

    /**
     * Must ask the manager for this page; the result comes back as an event the subclass
     * subscribes to.
     */
    protected abstract void loadPage(int page);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_page);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        manager = new DynamicManager(getActivity().getApplication());
        listHelper = new DynamicListHelper(getActivity());
        listHelper.setListMode(listMode());
        listHelper.setList(items);
        listHelper.setRecyclerView(recyclerView);
        listHelper.setDynamicManager(manager);
        listHelper.setAppBar(appBarLayout);
        listHelper.setAdapterListener(new BaseListAdapter() {
            @Override
            public void onLoadMore() {
                page = DynamicManager.countDynamicPages(items, pageSize);
                loadPage(page);
            }
        });
        listHelper.initList();
        // A page marked as shown before its views existed is attached to the pull layout now,
        // because the list view exists.
        if (pageSelected) {
            onPageSelected();
        }
        refresh();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Both can be null before the views exist or when the profile handed over no pull layout.
        if (pullLayout != null && recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
    }

    @Override
    public void refresh() {
        // Before initData there is no manager, so a reload does nothing; initData then loads page
        // 0 itself.
        if (manager != null) {
            page = 0;
            loadPage(page);
        }
    }

    protected void onPage(ArrayList<DynamicItem> data) {
        listHelper.onListResult(pullLayout, items, page, pageSize, 0, data);
        int size = items.size();
        // A null last entry is not counted: 21 entries ending in null report 20.
        if (size > 0 && items.get(size - 1) == null) {
            size--;
        }
        UserBottomListSizeEvent event = new UserBottomListSizeEvent();
        event.type = type();
        event.listSize = size;
        EventBus.getDefault().post(event);
        if (countCallback != null) {
            // Sent as text, for example "20".
            countCallback.onCountChanged(String.valueOf(size));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData data) {
        for (DynamicItem item : items) {
            if (item != null && data.id.equals(item.id)) {
                items.remove(item);
                listHelper.notifyDataSetChanged();
                break;
            }
        }
    }
}
