/*
 * Shows a pull-to-refresh list of dynamic items for one filter string. reloadFromStart and
 * refreshList set the paging offset and call loadItems, which builds the DynamicManager and
 * DynamicListHelper on demand and requests a page. The result comes back as an
 * AllDyanmicListStatus event, which onAllDyanmicListStatus hands to the helper with the same
 * dynamicItems list, offset and page size. PullRefreshListener and RefreshAdapterListener drive
 * the two load paths. A DeleteDynamicData event removes a matching item from the shown list.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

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

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagDynamicFragment extends BaseClickActivity {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private DynamicManager listLoader;
    private BaseListAdapter itemAdapter;
    private ArrayList<DynamicItem> dynamicItems;
    private DynamicListHelper listHelper;
    /**
     * reloadFromStart resets the offset to this value, and the helper receives it with each
     * result.
     */
    private final int startOffset = 0;
    private final int pageSize = 100;
    private int offset = 0;
    /**
     * Sent with every request. showAll, showUnreviewed or showReviewed must set it before initData
     * triggers the first load, or null is sent.
     */
    private String filterMode;

    private void initListHelper() {
        if (dynamicItems == null) {
            dynamicItems = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new DynamicListHelper(getActivity());
            // Built once and bound to the shared dynamicItems list, so later results and deletions
            // change what the list shows.
            listHelper.setListMode(82);
            listHelper.setList(dynamicItems);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setDynamicManager(listLoader);
            listHelper.setAdapterListener(getItemAdapter());
            listHelper.initList();
        }
    }

    final void refreshList() {
        // Before the first load there is no loader, so a load-more request is ignored until
        // reloadFromStart has run.
        if (listLoader == null) {
            return;
        }
        // The next offset is derived from the items already held and the page size, via
        // DynamicManager.countDynamicPages.
        offset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        loadItems();
    }

    private BaseListAdapter getItemAdapter() {
        if (itemAdapter == null) {
            itemAdapter = new RefreshAdapterListener(this);
        }
        return itemAdapter;
    }

    private void loadItems() {
        if (listLoader == null) {
            listLoader = new DynamicManager(getActivity().getApplication());
        }
        initListHelper();
        // Tags the request with this instance's hashCode. Results carry it back, so other
        // instances on the same EventBus, such as the other filter tabs, ignore them.
        listLoader.setHashCode(hashCode());
        listLoader.loadMyMingshiList(offset, pageSize, filterMode);
    }

    final void reloadFromStart() {
        offset = startOffset;
        loadItems();
    }

    public void showAll() {
        filterMode = "";
    }

    public void showUnreviewed() {
        filterMode = "2";
    }

    public void showReviewed() {
        filterMode = "1";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reloadFromStart();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setLayout(Bundle savedinstanceState) {
        setContentLayout(R.layout.fragment_bought_courselist);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        pullLayout.setPullListener(new PullRefreshListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllDyanmicListStatus(AllDyanmicListStatus status) {
        if (hashCode() != status.mHashCode) {
            return;
        }
        listHelper.onListResult(pullLayout, dynamicItems, offset, pageSize, startOffset, status.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and is undone in onDestroy, so the subscriber
        // spans the whole create-to-destroy lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData data) {
        // Removes the first item with the deleted id and stops at once. Breaking right after the
        // removal keeps the for-each loop from touching the changed list. An item whose comparison
        // throws is skipped.
        if (!ListUtil.isEmptyOrNull(dynamicItems)) {
            for (DynamicItem item : dynamicItems) {
                try {
                    if (item.id.equals(data.id)) {
                        dynamicItems.remove(item);
                        listHelper.notifyDataSetChanged();
                        pullLayout.setCanPullFoot(false);
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
