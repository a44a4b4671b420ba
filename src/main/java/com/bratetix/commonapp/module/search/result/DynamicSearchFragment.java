/*
 * Shows a paged list of dynamic-post search results for one keyword inside a pull layout. refresh
 * and loadMore set the offset and call requestData, which builds the list helper and
 * DynamicManager lazily, counts the request as pending and starts the search. The reply comes back
 * as an AllDyanmicListStatus event on the main thread. It is applied only when its mHashCode
 * matches this object and it is the last outstanding reply. The keyword is either set before the
 * views exist and used by initData, or set later, which refreshes at once.
 */
package com.bratetix.commonapp.module.search.result;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicSearchFragment extends BaseClickActivity {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private String keyword;
    private DynamicManager dynamicLoader;
    /**
     * One list instance, shared by the helper and by every onListResult call, holds all loaded
     * items.
     */
    private ArrayList<DynamicItem> items;
    private DynamicListHelper adapter;
    private BaseListAdapter adapterListener;
    private final int initialOffset=0;
    /**
     * Counts requests still awaiting a reply. Example: two quick refreshes raise it to 2; the
     * first reply lowers it to 1 and is ignored, and only the second, reaching 0, reaches the
     * helper.
     */
    private int pendingRequests=0;
    private final int pageSize=100;
    private int offset = initialOffset;

    private void initAdapter(){
        if(items==null){
            items=new ArrayList<>();
        }
        if(adapter==null){
            adapter=new DynamicListHelper(getActivity());
            // Search results use list mode 7 on the shared helper.
            adapter.setListMode(7);
            adapter.setList(items);
            adapter.setRecyclerView(recyclerView);
            adapter.setAdapterListener(getAdapter());
            adapter.initList();
        }
    }

    final void loadMore() {
        // The manager is created only in requestData, so load-more before the first search, or
        // after onDestroyView, returns without a request.
        if (dynamicLoader == null) {
            return;
        }
        // The offset for the next page comes from the manager's helper, based on the current item
        // count and the page size.
        offset = DynamicManager.countDynamicPages(items, pageSize);
        requestData();
    }

    private BaseListAdapter getAdapter() {
        if (adapterListener == null) {
            adapterListener = new DynamicAdapterListener(this);
        }
        return adapterListener;
    }

    /**
     * The adapter must exist before the request goes out, because the reply handler applies
     * results through it.
     */
    private void requestData(){
        initAdapter();//初始化适配器
        if(dynamicLoader ==null){
            dynamicLoader =new DynamicManager(getActivity().getApplication());
            // The same hashCode is what onAllDyanmicListStatus compares with status.mHashCode to
            // pick out its own replies.
            dynamicLoader.setHashCode(hashCode());
        }
        pendingRequests++;
        dynamicLoader.searchDynamics(offset,pageSize,keyword);
    }


    final void refresh() {
        // Restarts at offset 0; the helper receives this offset with the reply.
        offset = initialOffset;
        requestData();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(!StringUtil.isEmptyOrNull(keyword)){
            refresh();
        }

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        pullLayout.setPullableView(recyclerView);//设置可下拉View
        pullLayout.setCanPullFoot(false);

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_searchuser_userlist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new DynamicPullListener(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subscription spans the whole object lifetime, so replies can arrive after
        // onDestroyView, when the null adapter check discards them.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing these turns loadMore into a no-op until a refresh rebuilds both around the kept
        // items list.
        if(dynamicLoader!=null){
            dynamicLoader=null;
        }
        if(adapter!=null){
            adapter=null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllDyanmicListStatus(AllDyanmicListStatus status) {
        if (status.mHashCode != hashCode()) {
            return;
        }
        // Decremented even when the adapter is gone, which keeps the pending count in step with
        // requests sent.
        pendingRequests--;
        if(pendingRequests>0 || adapter == null){
            return;
        }

        adapter.onListResult(pullLayout, items, offset, pageSize, 0, status.list);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // recyclerView is set in findViews, so before that the keyword is only stored; after it,
        // every call refreshes, even with an empty keyword.
        if (recyclerView != null) {
            refresh();
        }
    }
}
