/*
 * Shows one of three platform user lists, picked by the TYPE argument, and pages them from
 * FriendListManager 100 items at a time. Pull-to-refresh and the adapter's load-more reach
 * refresh() and loadMore() through small listener classes. Both set offset and call requestData().
 * Replies arrive later as PlatformUserListData events on the main thread. They are matched to this
 * fragment by hashCode and handed to the adapter with dataList and the paging values. Event bus
 * registration spans onCreate to onDestroy, while the adapter and loader are dropped in
 * onDestroyView.
 */
package com.bratetix.commonapp.module.personal.fragment;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformUserListFragment extends BaseFragment {


    private MyRecyclerView recyclerView;
    private PullLayout pullLayout;

    private ArrayList<FanFavItem> dataList;
    private FriendListManager loader;
    private FriendListView adapter;
    private BaseListAdapter itemListener;

    private int listType;

    public PlatformUserListFragment() {
    }

    /**
     * Keeps listType in the arguments Bundle, so onCreate can still read it after the system
     * recreates the fragment through the no-argument constructor.
     */
    public PlatformUserListFragment(int listType) {
        Bundle arguments = new Bundle();
        arguments.putInt("TYPE", listType);
        setArguments(arguments);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_list);
    }

    @Override
    protected void setupPullLayout(Bundle savedInstanceState) {
        super.setupPullLayout(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Foot pulls are off here, so paging is driven by the adapter's load-more listener.
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new UserListPullListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // A missing TYPE key reads as 0, which is TYPE_TEACHER. The value is read before
        // super.onCreate, so it is already set when the base class runs.
        listType = getArguments().getInt("TYPE");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the adapter once per view, over dataList. After onDestroyView nulls it, the next
     * request builds a new adapter over the same kept dataList.
     */
    private void initAdapter() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FriendListView(getActivity());
            adapter.setViewType(105);
            adapter.setItems(dataList);
            adapter.setRecyclerView(recyclerView);
            adapter.setItemClickListener(getItemListener());
            adapter.init();
        }
    }


    final void refresh() {
        // A refresh always restarts at initialOffset, which is 0.
        offset = initialOffset;
        requestData();
    }

    final void loadMore() {
        // The loader is only created by a first request, so load-more before that, or after
        // onDestroyView, does nothing.
        if (loader == null) {
            return;
        }
        offset = FriendListManager.pageCount(dataList, pageSize);
        requestData();
    }

    private BaseListAdapter getItemListener() {
        if (itemListener == null) {
            itemListener = new UserListAdapterListener(this);
        }
        return itemListener;
    }

    private void requestData() {
        initAdapter();
        if (loader == null) {
            loader = new FriendListManager(getActivity().getApplication());
        }
        // Tags the request with this fragment's hashCode, which onPlatformUserListData checks
        // against the reply.
        loader.setListType(hashCode());
        // Any listType other than the three constants sends no request.
        switch (listType) {
            case PlatformUserListData.TYPE_TEACHER:
                loader.loadMyCustomers(offset, pageSize);
                break;
            case PlatformUserListData.TYPE_COMPANY:
                loader.loadCompanyTeachers(offset, pageSize);
                break;
            case PlatformUserListData.TYPE_MY_INVITE:
                loader.loadInviteUsers(offset, pageSize);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        if (loader != null) {
            loader = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(dataList)) {
            return;
        }
        for (FanFavItem item : dataList) {
            try {
                User itemUser = item.getUser();
                if (data.userid.equals(itemUser.id)) {
                    itemUser.is_follow = data.isfollow;
                    adapter.refresh();
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformUserListData(PlatformUserListData data) {
        // Replies for other fragments are skipped, and so is one that arrives after onDestroyView
        // has dropped the adapter.
        if (hashCode() != data.hashCode || adapter == null) {
            return;
        }
        adapter.onLoadResult(pullLayout, dataList, this.offset, pageSize, initialOffset, data.list);
    }

    /**
     * offset is the start of the page in flight. It is reset by refresh and recomputed by
     * loadMore, and onLoadResult gets it along with pageSize and initialOffset.
     */
    private final int initialOffset = 0;
    private final int pageSize = 100;
    private int offset = initialOffset;

}
