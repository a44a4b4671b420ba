/*
 * Shows the posts of one topic tag in a pull-to-refresh list, loading 100 at a time. Pulling down
 * and the first display load from offset 0, and reaching the list's end loads the next page,
 * worked out from the items already held. Loads are asked of the manager and come back as events.
 * Only tag results for this tag are taken, and delete events remove the matching post from the
 * list the helper shows.
 */
package com.bratetix.commonapp.module.dynamic.home;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

/**
 * The feed of one topic tag, a page of the feed's pager.
 */
@SuppressLint("ValidFragment")
public class TagDynamicFragment extends BaseClickActivity {
    /**
     * When this is null, the page ignores every list result.
     */
    private final String tagId;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private DynamicManager listLoader;
    private DynamicListHelper listHelper;
    /**
     * The same list object the helper displays, so removing from it here and then notifying
     * changes what is shown.
     */
    private ArrayList<DynamicItem> dynamicItems;
    private final int startOffset = 0;
    private final int pageSize = 100;
    /**
     * Handed to onListResult with each result, so it must still hold the offset of the load that
     * produced that result.
     */
    private int offset = startOffset;

    public TagDynamicFragment(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_bought_courselist);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        pullLayout.setPullableView(recyclerView);
        // Only the head pull is used; further pages come from the adapter's onLoadMore.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                reloadFromStart();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reloadFromStart();
    }

    private void reloadFromStart() {
        offset = startOffset;
        loadItems();
    }

    private void loadNextPage() {
        // The offset is recomputed from the items now held and the page size, rather than advanced
        // by a fixed step.
        offset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        loadItems();
    }

    private void loadItems() {
        // The manager and the helper are built on the first load only, which needs an attached
        // activity; later calls reuse them.
        if (listLoader == null) {
            listLoader = new DynamicManager(getActivity().getApplication());
        }
        if (listHelper == null) {
            dynamicItems = new ArrayList<>();
            listHelper = new DynamicListHelper(getActivity());
            listHelper.setListMode(7);
            listHelper.setList(dynamicItems);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setDynamicManager(listLoader);
            listHelper.setAdapterListener(new BaseListAdapter() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            listHelper.initList();
        }
        // The result arrives later as an AllDyanmicListStatus event.
        listLoader.loadTagList(offset, pageSize, tagId);
    }

    /**
     * Only the tag-list results of this page's tag are taken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(AllDyanmicListStatus status) {
        // The result must have query mode 0 and this page's tag id. Results that arrive before the
        // helper exists are dropped.
        if (status.queryMode != 0 || tagId == null || !tagId.equals(status.tagid) || listHelper == null) {
            return;
        }
        listHelper.onListResult(pullLayout, dynamicItems, offset, pageSize, startOffset, status.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData data) {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        for (DynamicItem item : dynamicItems) {
            // The loop stops right after the removal, so the list is not walked on after it has
            // changed.
            if (item != null && data.id.equals(item.id)) {
                dynamicItems.remove(item);
                listHelper.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
