/*
 * Shows the user's chat groups in one list: groups the user is master of, then groups the user has
 * joined, each section under a header drawn by GroupHeaderDecoration through MemberHeadProvider.
 * Each time the fragment becomes visible, it requests the group list through ChatGroupRequester,
 * tagged with its own hash code. The answer arrives as a GetGroupListEvent on the main thread. A
 * matching event refills joinedMembers first and then rebuilds masterMembers in place, so the
 * adapter and the header provider keep seeing the same list objects.
 */
package com.bratetix.commonapp.module.chatgroup.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupHeaderDecoration;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.event.GetGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberListFragment extends BaseClickFragment {
    /**
     * Backs the main list with master entries first and joined entries after; MemberHeadProvider
     * relies on that order and on its size.
     */
    ArrayList<GroupMember> masterMembers;
    ArrayList<GroupMember> joinedMembers;
    private MyRecyclerView masterRecycler;
    private TextView createButton;
    private TextView joinButton;
    private GroupListAdapter masterAdapter;
    private GroupListAdapter joinedAdapter;
    private MyRecyclerView joinedRecycler;
    private ChatGroupRequester loader;

    private void loadGroups() {
        if (loader == null) {
            loader = new ChatGroupRequester(getActivity().getApplication());
        }
        // Tags the request with this fragment's hash, so onGetMyGroupEvent can drop responses
        // meant for other subscribers of the same event type.
        loader.setRequestHashCode(hashCode());
        loader.requestGroupList(getActivity());
    }

    private void setupBottomList() {
        joinedMembers = new ArrayList<>();
        joinedAdapter = new GroupListAdapter(getActivity(), joinedMembers);
        joinedAdapter.setActivity(getActivity());
        joinedAdapter.setListType(99);
        joinedAdapter.setAnchorView(joinedRecycler);
        joinedRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        joinedRecycler.setAdapter(joinedAdapter);
    }

    private void setupMasterList() {
        // Keeps a list that already has entries, so a new adapter starts with the data loaded
        // before.
        if (ListUtil.isEmptyOrNull(masterMembers)) {
            masterMembers = new ArrayList<>();
        }
        masterAdapter = new GroupListAdapter(getActivity(), masterMembers);
        masterAdapter.setActivity(getActivity());
        masterAdapter.setListType(98);
        masterAdapter.setAnchorView(masterRecycler);
        masterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The decoration reads this fragment's lists through the provider on every layout and draw
        // pass.
        GroupHeaderDecoration headerDecoration = new GroupHeaderDecoration(getActivity(), new MemberHeadProvider(this));
        masterRecycler.addItemDecoration(headerDecoration);
        masterRecycler.setAdapter(masterAdapter);
    }

    private void refreshGroups() {
        loadGroups();
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads on each visibility change rather than once.
        refreshGroups();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        setupMasterList();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        masterRecycler = (MyRecyclerView) findView(R.id.rv_list);
        joinedRecycler = (MyRecyclerView) findView(R.id.rv_list_bottom);
        createButton = (TextView) findView(R.id.tv_my_create);
        joinButton = (TextView) findView(R.id.tv_my_into);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_my_chat_group);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events can arrive for
        // the whole life of the fragment.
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
        // Ignores events tagged for another requester.
        if (event.hashCode != hashCode()) {
            return;
        }
        if (event.data != null) {
            // Joined entries must be gathered first, because rebuildMasterMembers appends
            // joinedMembers after the master entries.
            collectJoinedMembers(event.data);
            rebuildMasterMembers(event.data);
        }
    }

    private void collectJoinedMembers(ArrayList<GroupMember> members) {
        if (joinedMembers == null) {
            joinedMembers = new ArrayList<>();
        }
        this.joinedMembers.clear();
        for (GroupMember member : members) {
            if (!member.isMaster()) {
                this.joinedMembers.add(member);
            }
        }
    }

    private void rebuildMasterMembers(ArrayList<GroupMember> members) {
        // 1. Collect master groups
        masterMembers.clear();
        // Clearing and refilling in place keeps the same list that the adapter and
        // MemberHeadProvider hold; it assumes setupMasterList has already created it.
        for (GroupMember member : members) {
            if (member.isMaster()) {
                masterMembers.add(member);
            }
        }
        // 2. Append joined groups
        masterMembers.addAll(joinedMembers);
        // Only the main adapter is notified, after the list holds both sections.
        masterAdapter.notifyDataSetChanged();
    }
}
