/*
 * Shows the conversations with non-friend users and keeps them current in the background. initData
 * creates a MessageManager and submits the load task to a single-thread executor, and the outcome
 * arrives on the main thread as an AllConversationData event that replaces the shown list. A new
 * XMPP message starts the same load again while the screen is in front. A DeleteConversationReq
 * event stores the chosen conversation and shows a confirm dialog whose listener comes from
 * newConfirmListener. The factory hooks let RoomNoFriendMessageActivity swap the adapter mode, the
 * tasks and the listeners without touching this flow.
 */
package com.bratetix.commonapp.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.activity.adapter.ConversationAdapter;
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
 * Conversations with users who are not friends. A long press offers to
 * delete one.
 */
public class NoFriendMessageActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    /**
     * The adapter is given this same list object, so results are cleared and refilled in place
     * rather than assigned.
     */
    private final ArrayList<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    MessageManager messageManager;
    /**
     * Set by onDeleteConversation just before the dialog opens, so it names the conversation the
     * confirm path acts on.
     */
    Conversation selectedConversation;
    /**
     * One background thread, so a load and a delete check run one after another in the order they
     * were submitted; it is stopped in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Built on the first delete request and reused, so its confirm listener is the one made that
     * first time.
     */
    private DeleteConversationDialog deleteDialog;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nofriend_message);
    }

    // What the room variant (RoomNoFriendMessageActivity) changes: the adapter mode and its own listeners.
    int adapterMode() {
        return 0;
    }

    PullLayout.PullLayoutListener newPullListener() {
        return new NoFriendPullListener(this);
    }

    Runnable newLoadTask() {
        return new NoFriendLoadRunnable(this);
    }

    Runnable newCheckTask() {
        return new NoFriendCheckRunnable(this);
    }

    DeleteConversationDialog.ConfirmListener newConfirmListener() {
        return new NoFriendConfirmListener(this);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.message_nofriend_title);
        // A pull runs the listener from newPullListener; the pull is ended in
        // onConversationListResult when a result arrives.
        pullLayout.setPullableView(recyclerView);
        pullLayout.setPullListener(newPullListener());
        adapter = new ConversationAdapter(this, conversations);
        adapter.setActivity(this);
        adapter.setMode(adapterMode());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    final void initData() {
        // Only created when missing, so calling initData again keeps the same manager.
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        startConversationSync();
    }

    final void startConversationSync() {
        // Created lazily here and in reloadConversations, so either of them may be the first to
        // run.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(newLoadTask());
    }

    /**
     * The user confirmed: the selected conversation is deleted and the list read again.
     */
    final void reloadConversations() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(newCheckTask());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so an event posted during the base class setup already
        // finds this subscriber.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            // shutdownNow interrupts a running task and drops queued ones, so no task outlives the
            // screen.
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData data) {
        // Each result replaces the whole list; a null or empty nofriendlist leaves it empty, and
        // the pull is still finished.
        conversations.clear();
        if (!ListUtil.isEmptyOrNull(data.nofriendlist)) {
            conversations.addAll(data.nofriendlist);
        }
        adapter.notifyDataSetChanged();
        pullLayout.finishPull();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        // Messages that arrive while the screen is not in front start no load.
        if (isForeground) {
            startConversationSync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversation(DeleteConversationReq req) {
        // EventBus delivers to every registered instance, so only the one in front opens the
        // dialog.
        if (!isForeground) {
            return;
        }
        selectedConversation = req.conversation;
        if (deleteDialog == null) {
            deleteDialog = new DeleteConversationDialog(this);
            deleteDialog.setListener(newConfirmListener());
        }
        deleteDialog.show();
    }
}
