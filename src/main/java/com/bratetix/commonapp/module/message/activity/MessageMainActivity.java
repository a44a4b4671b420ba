/*
 * Keeps the conversation list in the activity-owned conversations array, which the adapter
 * renders. The list is refilled from AllConversationData events, produced on one background thread
 * by MessageManager.loadAllConversations. A sync starts on pull-to-refresh, on refreshMainState,
 * on a new XMPP message while in the foreground, and after a confirmed delete. Group creation goes
 * through ChatGroupRequester, whose free-quota reply comes back as an event matched by this
 * activity's hashCode. The EventBus registration spans onCreate to onDestroy, and the executor is
 * shut down at destroy.
 */
package com.bratetix.commonapp.module.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.event.CreateGroupFreeNumEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.activity.adapter.ConversationAdapter;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * The message screen: every stored conversation (newest first, pinned ones marked) with the system
 * notice and group notice rows. A conversation opens its chat, a long press offers to delete it,
 * and the add button starts a new group (after the paid-creation tip when the free quota is used).
 */
public class MessageMainActivity extends BaseMainWithTitleActivity {
    ImageView backView;
    private TextView titleView;
    private ImageView addView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    /**
     * Owned here and shared with the adapter by reference, so it is changed in place and never
     * replaced.
     */
    private final ArrayList<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    MessageManager messageManager;
    /**
     * Set on each delete request and read when the dialog is confirmed, so the one reused dialog
     * deletes the latest request's conversation.
     */
    Conversation selectedConversation;
    /**
     * Created lazily with a single thread, so loads and deletes run one after another in
     * submission order.
     */
    private ExecutorService executor;
    private DeleteConversationDialog deleteDialog;
    private IconTipDialog groupTipDialog;
    private ChatGroupRequester groupRequester;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_main);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        addView = findViewById(R.id.iv_add);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.message_main_title);
        backView.setVisibility(View.GONE);
        pullLayout.setPullableView(recyclerView);
        // Only pull-down refresh is used; conversations are not paged.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                startConversationSync();
            }
        });
        adapter = new ConversationAdapter(this, conversations);
        adapter.setActivity(this);
        adapter.setMode(0);
        // No newest notice yet; onSysMsgResult fills that row in.
        adapter.setSysData(null, MessageCache.getCache(getApplication()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_add) {
            if (groupRequester == null) {
                groupRequester = new ChatGroupRequester(getApplication());
            }
            // The requester is reused, so the hash is set before each request; it lets
            // onCreateGroupFreeNumEvent ignore replies meant for other screens.
            groupRequester.setRequestHashCode(hashCode());
            groupRequester.requestMyFreeNum(this);
        }
    }

    /**
     * A paid group creation is confirmed first (free quota and price shown); a free one opens at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupFreeNumEvent(CreateGroupFreeNumEvent event) {
        if (event.hashCode != hashCode() || event.data == null) {
            return;
        }
        if (event.data.needPay()) {
            if (groupTipDialog == null) {
                groupTipDialog = new IconTipDialog(this);
                groupTipDialog.setMode(IconTipDialog.MODE_TIP);
                groupTipDialog.setListener(new MessageMainActivityDialogListener(this));
            }
            // The dialog is built once; only its quota and price are refreshed for each reply.
            groupTipDialog.setAmount(event.data.free_group_num);
            groupTipDialog.setUnit(event.data.price);
            groupTipDialog.show();
        } else {
            goCreateGroup();
        }
    }

    @Override
    protected void refreshMainState() {
        startConversationSync();
        MessageManager.postQueryUnRead();
    }

    /**
     * Opens the user picker in create-group mode.
     */
    final void goCreateGroup() {
        Intent intent = new Intent();
        intent.putExtra("MODE", 0);
        ActivityRouter.getActivity(ActivityRouter.GROUP_USER_SELECT_ACTIVITY).start(this, intent);
    }

    /**
     * Reads the conversations off the main thread; they come back as AllConversationData.
     */
    final void startConversationSync() {
        // The manager and executor are created on first use, so a pull or a new message arriving
        // before refreshMainState still gets a thread.
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // The results are handled on the main thread by onConversationListResult.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageManager.loadAllConversations();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted while the base class sets up the
        // screen already reach this subscriber.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps results off a destroyed screen. shutdownNow drops queued tasks
        // and interrupts a load or delete still running.
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData data) {
        // The list is rebuilt from scratch on each result: the strangers row first, then the
        // conversations in the order given.
        conversations.clear();
        if (!ListUtil.isEmptyOrNull(data.nofriendlist)) { // the strangers row, opening their list
            Conversation strangers = new Conversation();
            // item_type 2 marks the made-up strangers row. It shows the first stranger's text and
            // nofriendunread; e.g. strangers with 1, 0 and 4 unread show 5 when that field holds
            // their sum.
            strangers.item_type = 2;
            strangers.title = getString(R.string.message_nofriend_title);
            strangers.content = data.nofriendlist.get(0).text;
            strangers.unreadcount = data.nofriendunread;
            conversations.add(strangers);
        }
        if (!ListUtil.isEmptyOrNull(data.list)) {
            conversations.addAll(data.list);
        }
        adapter.notifyDataSetChanged();
        pullLayout.finishPull();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsgResult(SysMsgListData data) {
        // Only the one-item newest-notice query updates the row; full pages are ignored here. The
        // cache is read again so the row gets the read flag just saved.
        if (data.isOnlyLast && !ListUtil.isEmptyOrNull(data.list)) {
            adapter.setSysData(data.list.get(0), MessageCache.getCache(getApplication()));
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        // A reload on each message runs only in the foreground, so messages arriving behind
        // another screen do not queue background reads.
        if (isForeground) {
            startConversationSync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversation(DeleteConversationReq req) {
        // Ignored unless in the foreground, so only a visible screen opens the confirm dialog.
        if (!isForeground) {
            return;
        }
        selectedConversation = req.conversation;
        if (deleteDialog == null) {
            deleteDialog = new DeleteConversationDialog(this);
            deleteDialog.setListener(new DeleteConversationDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Captured now, so the background task deletes the confirmed conversation even
                    // if selectedConversation changes before it runs.
                    final Conversation conversation = selectedConversation;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The list is reloaded only when the record was deleted; the reload is
                            // queued on the same thread, after this task.
                            if (messageManager.deleteConversationRecord(conversation)) {
                                startConversationSync();
                            }
                        }
                    });
                }
            });
        }
        deleteDialog.show();
    }
}
