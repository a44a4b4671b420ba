/*
 * Drives a RecyclerView of group members, switching between a CommonEmptyAdapter placeholder and a
 * GroupListAdapter. Callers first set the view, members, listeners and pageSize, then call
 * initAdapters, which builds the adapters and layout manager. applyAdapter and refreshView rely on
 * initAdapters having run. onDataLoaded merges a loaded page into the shown list and may end it
 * with a null entry as a load-more footer, which GroupSpanSizeLookup sizes with footerSpan. In
 * filter mode the attached adapter is kept and notifyDataSetChanged is skipped.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class GroupMemberListHelper {
    private MyRecyclerView recyclerView;
    private GroupListAdapter memberAdapter;
    private CommonEmptyAdapter emptyAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to the member adapter through setLoadMoreAdapter.
     */
    private BaseListAdapter itemClickListener;
    private EmptyClickListener emptyClickListener;
    private Activity activity;
    private View emptyView;
    ArrayList<GroupMember> members;
    /**
     * Not a load size in this class: initAdapters passes it as the empty adapter's style and the
     * member adapter's list type.
     */
    private int pageSize = 7;
    private boolean canLoadMore = false;
    private Bitmap defaultAvatar;
    private ChatGroupRequester listener;
    /**
     * The same list instance is handed to CommonEmptyAdapter; the constructor puts one EmptyData
     * in it so the placeholder has a row before any load.
     */
    private ArrayList<EmptyData> emptyDataList;
    private boolean filtering = false; //是否正在过滤
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    /**
     * Number of grid spans the null footer row takes.
     */
    int footerSpan = 2;

    private final int STATE_EMPTY = 0;
    private final int STATE_LIST = 1;
    private final int STATE_FILTER = 2;
    /**
     * Records which adapter is attached, so applyAdapter can skip swaps that are not needed.
     */
    private int currentState = STATE_EMPTY;


    private GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new GroupSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    public GroupMemberListHelper(Activity activity) {
        this.activity = activity;
        emptyDataList = new ArrayList<>();
        emptyDataList.add(new EmptyData());
    }

    /**
     * Empty or null members always switch back to the empty adapter. Otherwise the adapter is
     * swapped only when the state changes, so repeated calls keep the scroll position. In filter
     * mode an attached member adapter is left as it is.
     */
    private void applyAdapter() {
        if (ListUtil.isEmptyOrNull(members)) {//如果为空，那么就用空布局
            emptyAdapter.setLoadingView(recyclerView);
            emptyAdapter.setPlaceholderView(emptyView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(emptyAdapter);
            currentState = STATE_EMPTY;
            return;
        }
        if (filtering) {//正在过滤
            if (currentState == STATE_FILTER) {//已经在过滤中了
                return;
            }
            // Coming from STATE_LIST, the member adapter is already attached, so only the state
            // changes.
            if (currentState == STATE_EMPTY) {
                memberAdapter.setAnchorView(recyclerView);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(memberAdapter);
            }
            currentState = STATE_FILTER;
        } else {
            if (currentState == STATE_LIST) {
                return;
            }
            memberAdapter.setAnchorView(recyclerView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(memberAdapter);
            currentState = STATE_LIST;
        }
    }

    /**
     * Any exception, such as a null adapter before initAdapters, is caught and dropped. An empty
     * list replaces the placeholder data with EmptyData(1).
     */
    public void refreshView() {
        try {
            applyAdapter();
            if (ListUtil.isEmptyOrNull(members)) {
                emptyDataList.clear();
                emptyDataList.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
                return;
            }
            if (!filtering) {
                memberAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Also leaves filter mode, but the new value reaches the adapters only at the next
     * initAdapters call.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        filtering = false;
    }

    /**
     * Safe to call again: existing adapters are reused and their settings applied again.
     */
    public void initAdapters() {
        if (emptyAdapter == null) {
            emptyAdapter = new CommonEmptyAdapter(activity, emptyDataList);
        }
        emptyAdapter.setListener(emptyClickListener);
        emptyAdapter.setEmptyStyle(pageSize);
        emptyAdapter.setEmptyBitmap(defaultAvatar);
        if (memberAdapter == null) {
            memberAdapter = new GroupListAdapter(activity, members);
        }
        memberAdapter.setLoadMoreAdapter(itemClickListener);
        memberAdapter.setActivity(activity);
        memberAdapter.setListType(pageSize);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        applyAdapter();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setMembers(ArrayList<GroupMember> list) {
        this.members = list;
    }

    public void setDefaultAvatar(Bitmap defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(defaultAvatar);
        }
    }

    public void setListener(ChatGroupRequester listener) {
        this.listener = listener;
    }

    /**
     * Leaving filter mode from STATE_FILTER attaches the member adapter again and moves the state
     * to STATE_LIST.
     */
    public void toggleFiltering() {
        filtering = !filtering;
        applyAdapter();
    }

    public void setItemClickListener(BaseListAdapter listener) {
        this.itemClickListener = listener;
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Replaces members with the given list and attaches the matching adapter before the optional
     * footer is added.
     */
    private void setMembersAndRefresh(ArrayList<GroupMember> dataList, boolean addNullToLast) {
        this.members = dataList;
        applyAdapter();
        if (ListUtil.isEmptyOrNull(members)) {
            emptyDataList.clear();
            emptyDataList.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
            return;
        }
        if (addNullToLast) {//最后面增加一个空值用于显示加载更多
            // This adds the null to the caller's list itself, and onDataLoaded removes it at the
            // next load-more.
            this.members.add(null);
        }
        if (!filtering) {
            memberAdapter.setLoadingFinished(false);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as the full form with extraOffset set to 0.
     */
    public void onDataLoaded(PullLayout pullLayout, ArrayList<GroupMember> shownMembers,
                             int offset, int pageSize, int startOffset, ArrayList<GroupMember> list) {
        onDataLoaded(pullLayout, shownMembers, offset, pageSize, startOffset, list, 0);
    }

    /**
     * When offset equals startOffset this is a refresh and the list is cleared. Otherwise the old
     * trailing footer null is removed before appending. The load-more branch reads the last
     * element, so an empty shownMembers there would throw.
     */
    public void onDataLoaded(PullLayout pullLayout, ArrayList<GroupMember> shownMembers,
                             int offset, int pageSize, int startOffset, ArrayList<GroupMember> list, int extraOffset) {
        if (offset == startOffset) { //如果刷新的数据，那么清空数据
            shownMembers.clear();
        } else {//如果是加载更多，那么就需要去掉原先最后一个空值，因为空值要在最后显示，
            // For example, [a, b, null] loses the null at index 2, so the new items follow b.
            int last = shownMembers.size() - 1;
            if (shownMembers.get(last) == null) {
                shownMembers.remove(last);
            }
        }
        if (!ListUtil.isEmptyOrNull(list)) {//正常插入数据
            // While data keeps arriving, pull-up stays off and the null footer row offers
            // load-more instead.
            pullLayout.setCanPullFoot(false);
            shownMembers.addAll(list);
            boolean pageFull = ChatGroupRequester.isPageFull(shownMembers, pageSize, extraOffset);  //如果数据刚好充满一页，需要显示加载更多
            setMembersAndRefresh(shownMembers, pageFull);
        } else {//没有数据了
            boolean pageFull = ChatGroupRequester.isPageFull(shownMembers, pageSize, extraOffset);  //如果没有数据了，但是正好又满一页了，需要显示可以加载更多
            // With no new data, pull-up is enabled only when isPageFull says the list still fills
            // a page, and no footer is added.
            pullLayout.setCanPullFoot(pageFull);
            setMembersAndRefresh(shownMembers, false);
        }
        // The pull animation is ended in both branches.
        pullLayout.finishPull();
    }

}
