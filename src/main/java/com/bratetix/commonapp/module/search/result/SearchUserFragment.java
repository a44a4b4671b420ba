/*
 * Shows the users that match a search keyword in a pull-to-refresh list. It pages through
 * PagingUtil.searchUser and receives each page as a KeySearchUsers event on EventBus. reload
 * restarts at the first page, while refresh continues from the count of users already held; a
 * reply is shown only when no newer request is pending. A GoAddFriendEvent marks the results stale
 * so the next onFragmentResume reloads them, and a FollowUserData event updates the follow flag of
 * a listed user in place.
 */
package com.bratetix.commonapp.module.search.result;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.chatgroup.event.GoAddFriendEvent;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.search.SearchUserListManager;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.userlist.search.KeySearchUsers;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseClickActivity {

    private String keyword;
    /**
     * Set by onGoAddFriendEvent and cleared by onFragmentResume once it has reloaded.
     */
    private boolean needRefresh;
    private PullLayout pullLayout;

    private MyRecyclerView recyclerView;
    /**
     * Shared with the list manager through setUsers, and scanned by onFollowUser.
     */
    private ArrayList<User> users;
    private SearchUserListManager userAdapter;

    private BaseListAdapter adapterListener;//列表加载更多的监听

    private int requestCount = 0;//当前请求的次数
    private final int pageStart = 0;
    private final int pageSize = 100;
    private int offset = pageStart;

    private PagingUtil searchLoader;

    public SearchUserFragment() {
    }


    private void initAdapter() {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (userAdapter == null) {
            userAdapter = new SearchUserListManager(getActivity());
            userAdapter.setMode(5);
            userAdapter.setActivity(getActivity());
            userAdapter.setUsers(users);
            userAdapter.setRecyclerView(recyclerView);
            userAdapter.setClickListener(createAdapterListener());
            userAdapter.setupAdapters();
        }
    }

    /**
     * Load-more path: does nothing until a first search has created searchLoader, then takes the
     * offset from the users already held.
     */
    final void refresh() {
        if (searchLoader == null) {
            return;
        }
        offset = PagingUtil.pageCount(users, pageSize);
        loadPage();
    }


    private BaseListAdapter createAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new UserRefreshListener(this);
        }
        return adapterListener;
    }

    /**
     * No sender hash is set here, so every KeySearchUsers event counts as a reply to this page.
     */
    private void loadPage() {
        initAdapter();
        if (searchLoader == null) {
            searchLoader = new PagingUtil(getActivity().getApplication());
        }
        requestCount++;
        searchLoader.searchUser(offset, pageSize, keyword);
    }

    final void reload() {
        offset = pageStart;
        loadPage();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The flag is cleared only after reload has sent the request, so one resume answers any
        // number of GoAddFriendEvent posts.
        if (needRefresh) {
            reload();
            needRefresh = false;
        }
    }

    @Override
    protected void afterInit(Bundle bundle) {
        if (!StringUtil.isEmptyOrNull(keyword)) {
            reload();
        }
    }

    @Override
    protected void findViews(Bundle bundle) {
        pullLayout = findView(R.id.pullView);

        recyclerView = findView(R.id.rv_list);


    }

    @Override
    protected void initViews(Bundle bundle) {

        super.initViews(bundle);

        pullLayout.setPullableView(recyclerView);

        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setLayout(R.layout.fragment_searchuser_userlist);
    }


    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        pullLayout.setPullListener(new UserPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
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

    @Override
    public void onDestroyView() {
        if (searchLoader != null) {
            searchLoader = null;
        }
        if (userAdapter != null) {
            userAdapter = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResult(KeySearchUsers event) {
        // With three searches in flight, the first two replies only lower the count; the third
        // brings it to zero and is shown. The count is lowered even after onDestroyView has
        // dropped the manager, which keeps later replies balanced.
        requestCount--;
        if (requestCount > 0 || userAdapter == null) {
            return;
        }

        userAdapter.updateResult(pullLayout, users, offset, pageSize, 0, event.list);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData event) {//更新关注状态
        // Only the first user whose id matches is changed, and then the list is redrawn. An
        // exception in one pass is swallowed and the loop goes on to the next user. That covers a
        // null event.userid, or a null userAdapter after onDestroyView, in which case the flag may
        // already be set.
        if (ListUtil.isEmptyOrNull(users)) {
            return;
        }

        for (User user : users) {
            try {
                if (event.userid.equals(user.id)) {
                    user.is_follow = event.isfollow;
                    userAdapter.notifyDataChanged();
                    break;
                }
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAddFriendEvent(GoAddFriendEvent goAddFriendEvent) {
        // Reload is deferred: only the flag is set here, and the search reruns on the next
        // onFragmentResume.
        needRefresh = true;
    }

    /**
     * Reloads at once when the views exist, even for an empty keyword; otherwise afterInit starts
     * the search if the keyword is not empty.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (recyclerView != null) {
            reload();
        }
    }

}
