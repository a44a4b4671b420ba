/*
 * Shows a pull-to-refresh list of groups fetched with ChatGroupRequester.requestFriendGroupList.
 * The list is set up and loaded as soon as the views exist, then loaded again on each pull-down
 * through RefreshPullListener. Results arrive as a GetGroupListEvent on the main thread; events
 * tagged with this fragment's hash code replace the list contents in place.
 */
package com.bratetix.commonapp.module.chatgroup.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.event.GetGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendUserFragment extends BaseClickFragment {
    private PullLayout pullLayout;
    private MyRecyclerView userRecycler;

    private GroupListAdapter adapter;
    private ArrayList<GroupMember> members;

    private ChatGroupRequester loader;


    private void loadData() {
        if (loader == null) {
            loader = new ChatGroupRequester(getActivity().getApplication());
        }
        // The hash tag lets onGetMyGroupEvent tell this fragment's response apart from other
        // requests that post the same event type.
        loader.setRequestHashCode(hashCode());
        loader.requestFriendGroupList(getActivity());
    }

    private void setupList() {

        if (ListUtil.isEmptyOrNull(members)) {
            members = new ArrayList<>();
        }
        adapter = new GroupListAdapter(getActivity(), members);
        adapter.setActivity(getActivity());
        adapter.setListType(100);
        adapter.setAnchorView(userRecycler);
        userRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        userRecycler.setAdapter(adapter);
    }

    final void refresh() {
        loadData();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        setupList();
        // Loads right after the adapter exists, so the first response has an adapter to notify.
        refresh();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        userRecycler =(MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        pullLayout.setPullableView(userRecycler);
        // Only pull-down refresh is enabled; the footer pull stays off.
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_recommend_user);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        // Pull-down refreshes go through RefreshPullListener to refresh().
        pullLayout.setPullListener(new RefreshPullListener(this));
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyGroupEvent(GetGroupListEvent event) {
        // Ends the pull animation for any GetGroupListEvent, before checking whether the event
        // belongs to this fragment.
        if (pullLayout!=null) {
            pullLayout.finishPull();
        }
        if (event.hashCode != hashCode()) {
            return;
        }
        if (event.data!=null) {
            // Replacing contents in place keeps the list object the adapter was built with.
            members.clear();
            members.addAll(event.data);
            adapter.notifyDataSetChanged();
        }
    }
}
