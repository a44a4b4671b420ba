/*
 * Shows the current-contacts list in a RecyclerView driven by a ContactsViewHelper, and reloads it
 * when asked. loadData empties the shared items list, then runs a ContactsLoadTask on a cached
 * thread pool that is created on first use. deliverContactUsers passes a ContactUser list to
 * addContactUsers, which hands it to ContactsUploader.uploadContacts. Rows come back as
 * ContactsListData events on the main thread and are appended to items. A GoAddFriendEvent only
 * sets needRefresh, so the reload waits until the fragment is next visible, and follow events
 * update is_fav on the matching row.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.contacts;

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
 * 通讯录 现在的好友
 */
public class ContactsListFragment extends BaseClickFragment {

    private MyRecyclerView recyclerView;
    private ContactsViewHelper adapter;
    private ArrayList<ContactsItem> items;
    private boolean needRefresh;
    private ExecutorService executor;
    private ContactsUploader dataModel;

    /**
     * Builds the list and the helper once; recyclerView must already be set by initView, because
     * it is handed to the helper only here.
     */
    private void initAdapter() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new ContactsViewHelper(getActivity());
            adapter.setType(27);
            adapter.setItems(items);
            adapter.setRecyclerView(recyclerView);
            adapter.init();
        }
    }

    private void loadData(){
        initAdapter();
        // Clearing and notifying first empties the screen at once, so results from the new load
        // are not appended after stale rows.
        items.clear();
        adapter.notifyChanged();

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new ContactsLoadTask(this));
    }

    // static accessor for the background load task
    static void deliverContactUsers(ContactsListFragment fragment, ArrayList list) {
        fragment.addContactUsers(list);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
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
        setContentLayout(R.layout.fragment_contacts);
    }

    /**
     * Results are appended; loadData clears the existing rows before each load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsUsersResult(ContactsListData data) {
        adapter.appendItems(items, data.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy; without it the three subscriber
        // methods never receive events.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdown();
            // shutdown stops new submissions and shutdownNow then interrupts a load that is still
            // running; nulling the field lets a later loadData create a fresh pool.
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
        // Only the first row with a matching userid is updated; an exception on one row is
        // swallowed and the loop moves on to the next.
        for (ContactsItem item : items) {
            try {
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
        needRefresh=true;
    }

    private void addContactUsers(ArrayList<ContactUser> list) {
        if (dataModel == null) {
            dataModel = new ContactsUploader(getActivity().getApplication());
        }
        dataModel.uploadContacts(list);
    }

}
