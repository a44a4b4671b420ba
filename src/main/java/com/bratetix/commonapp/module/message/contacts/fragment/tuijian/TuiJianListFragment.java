/*
 * Shows recommended contacts in a RecyclerView driven by a ContactsViewHelper, built like the
 * current-contacts list but with helper type 28 and a different upload call. loadData submits a
 * TuiJianLoadTask on a cached thread pool that is created on first use, without clearing the rows.
 * deliverContactUsers passes a ContactUser list to addContactUsers, which calls
 * ContactsUploader.requestRecommendNext. Results arrive as TuiJianListData events on the main
 * thread and replace what is shown. GoAddFriendEvent sets needRefresh so the next onVisible
 * reloads, and FollowUserData events update is_fav on the matching row.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.event.GoAddFriendEvent;
import com.bratetix.commonapp.module.message.contacts.ContactsUploader;
import com.bratetix.commonapp.module.message.contacts.ContactsViewHelper;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.ListUtil;
import lib.util.contacts.entity.ContactUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录 推荐好友
 */
public class TuiJianListFragment extends BaseClickFragment {

    private MyRecyclerView recyclerView;
    private ContactsViewHelper adapter;
    private ArrayList<ContactsItem> items;
    private boolean needRefresh;
    private ExecutorService executor;
    private ContactsUploader dataModel;

    /**
     * Runs once per instance; recyclerView from initView must exist by then, because the helper
     * keeps the reference given here.
     */
    private void initAdapter() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new ContactsViewHelper(getActivity());
            adapter.setType(28);
            adapter.setItems(items);
            adapter.setRecyclerView(recyclerView);
            adapter.init();
        }
    }

    /**
     * Each call submits another task with no cancellation; each result replaces the rows.
     */
    private void loadData() {
        initAdapter();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new TuiJianLoadTask(this));
    }

    // static accessor for the background load task
    static void deliverContactUsers(TuiJianListFragment fragment, ArrayList list) {
        fragment.addContactUsers(list);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The flag is cleared after loadData submits the task, so any number of GoAddFriendEvents
        // cause a single reload on the next visible call.
        if (needRefresh) {
            loadData();
            needRefresh = false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_contacts_tuijian);
    }

    /**
     * Rows replace the current contents of items; earlier results are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsUsersResult(TuiJianListData data) {
        items.clear();
        adapter.appendItems(items, data.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown blocks new tasks, shutdownNow interrupts a running one, and nulling the
            // field lets a later loadData start a new pool.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        for (ContactsItem item : items) {
            try {
                // Stops at the first row whose userid matches; an exception on a row is ignored
                // and the search goes on.
                if (data.userid.equals(item.userid)) {
                    item.is_fav = data.isfollow;
                    adapter.notifyChanged();
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAddFriendEvent(GoAddFriendEvent event) {
        needRefresh = true;
    }

    private void addContactUsers(ArrayList<ContactUser> list) {
        if (dataModel == null) {
            // Built lazily from the host activity's application, so the fragment must be attached
            // when this runs.
            dataModel = new ContactsUploader(getActivity().getApplication());
        }
        dataModel.requestRecommendNext(list);
    }

}
