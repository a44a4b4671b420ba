/*
 * The friends tab: a pull-to-refresh list of the current user's friends. Requests go to
 * FriendListManager, and results come back as FriendListData on the EventBus. The fragment hands
 * those to FriendListView together with the page index it last requested. The first load and a
 * pull refresh ask for page 0, and the view's load-more callback asks for the next page.
 * FollowUserData events update the matching friend's follow flag and redraw the list.
 */
package com.bratetix.commonapp.module.message.friendlist;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

/**
 * The friends tab of the contacts screen: the user's friends, a page of 1000 at a time.
 */
public class FriendListFragment extends BaseFragment {
    private static final int PAGE_SIZE = 1000;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private FriendListView friendListView;
    private FriendListManager friendLoader;
    private final ArrayList<FanFavItem> friends = new ArrayList<>();
    /**
     * The page last requested. onFriendListResult passes it on with whatever result arrives, so it
     * describes the most recently started load.
     */
    private int pageIndex;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_message_friendlist);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = findView(R.id.pullView);
        recyclerView = findView(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pullLayout.setPullableView(recyclerView);
        // Pulling at the foot is off; further pages come only through onLoadMore.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                loadPage(0);
            }
        });
        friendListView = new FriendListView(getActivity());
        friendListView.setViewType(34);
        friendListView.setItems(friends);
        friendListView.setRecyclerView(recyclerView);
        friendListView.setItemClickListener(new BaseListAdapter() {
            @Override
            public void onLoadMore() {
                // The next page number comes from FriendListManager.pageCount over the rows
                // already held and the page size.
                loadPage(FriendListManager.pageCount(friends, PAGE_SIZE));
            }
        });
        friendListView.init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(0);
    }

    private void loadPage(int page) {
        if (friendLoader == null) {
            // Created on the first load. It needs the fragment to be attached, since it uses
            // getActivity().
            friendLoader = new FriendListManager(getActivity().getApplication());
        }
        pageIndex = page;
        // Uses the cached user's id, so the user cache must already hold the signed-in user.
        friendLoader.loadFriendPage(page, PAGE_SIZE, UserCache.getInstance().getCache().userid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, so events can
        // arrive before initViews or after the view is gone.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendListResult(FriendListData data) {
        // friendListView is null until initViews has run, and results that arrive earlier are
        // dropped.
        if (friendListView == null) {
            return;
        }
        friendListView.onLoadResult(pullLayout, friends, pageIndex, PAGE_SIZE, 0, data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        // Only the first friend whose user id matches is updated and redrawn. Null items, items
        // without a user, and an event with a null userid change nothing.
        if (ListUtil.isEmptyOrNull(friends)) {
            return;
        }
        for (FanFavItem item : friends) {
            User u = item == null ? null : item.getUser();
            if (u != null && data.userid != null && data.userid.equals(u.id)) {
                u.is_follow = data.isfollow;
                friendListView.refresh();
                break;
            }
        }
    }
}
