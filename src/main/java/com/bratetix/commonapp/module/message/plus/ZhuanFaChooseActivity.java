/*
 * Lets the user pick group chats and friends to forward one chat message to, then resends that
 * message to each pick. The message arrives serialized in the intent, and without it the screen
 * closes at once. Group conversations are loaded on a background executor, which then starts the
 * friend load; friend results are handled through an EventBus subscription that merges and sorts
 * them by pinyin. Selections reach selectUsers and selectedCount through ForwardSelectListener.
 * The submit button runs SendForwardTask on the same executor, and that task calls forwardTo for
 * each selected entry.
 */
package com.bratetix.commonapp.module.message.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.CheckHelper;
import com.bratetix.commonapp.module.message.activity.group.adapter.SelectUserAdapter;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUserListData;
import com.bratetix.commonapp.module.message.chat.send.ChatSender;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.pinyin4j.PinYinUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天消息转发选择界面
 */
public class ZhuanFaChooseActivity extends BaseRouterActivity implements BaseActivity2 {

    private ImageView backView;
    private MyRecyclerView userList;
    private TextView submitView;

    private ChatTable chatMessage;
    /**
     * Shared with LoadConversationsTask, ForwardSelectListener and SendForwardTask;
     * ForwardSelectListener may replace it with the list the adapter reports.
     */
    ArrayList<SelectUser> selectUsers;
    private SelectUserAdapter userAdapter;
    /**
     * Used by sendSelected to refuse an empty send and by SendForwardTask as the total in its
     * progress text.
     */
    int selectedCount = 0;
    /**
     * Created lazily by whichever of loadConversations or sendSelected runs first, then shared by
     * both tasks.
     */
    private ExecutorService executor;

    private void initList() {
        // Only created when missing, so the adapter and LoadConversationsTask work on the same
        // list object.
        if (selectUsers == null) {
            selectUsers = new ArrayList<>();
        }

        if (userAdapter == null) {
            userAdapter = new SelectUserAdapter(this, selectUsers);
        }
        userAdapter.setOnSelectChangeListener(new ForwardSelectListener(this));
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(userAdapter);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        userList = (MyRecyclerView) findViewById(R.id.rv_users);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        updateCount(selectedCount);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuanfa_choose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                sendSelected();
                break;
        }
    }

    private FriendListManager friendLoader;
    private UserCache userCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription already exists while the base
        // onCreate runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the executor so no further tasks start; shutdownNow also interrupts tasks that are
        // already running.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        if (forwardSender != null) {
            forwardSender.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendListResult(SelectUserListData data) {
        if (!isAlive) {
            return;
        }
        // Friends are appended to what is already there. The whole list is then sorted again, even
        // when the event carries no friends, before the adapter is told to redraw.
        if (!ListUtil.isEmptyOrNull(data.list)) {
            selectUsers.addAll(data.list);
        }
        Collections.sort(selectUsers, new PinYinComparator());
        userAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Read under the key CHATMESSAGE. initData closes the screen when it is missing, so
        // forwardTo can rely on it being set.
        chatMessage = (ChatTable) intent.getSerializableExtra("CHATMESSAGE");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (chatMessage == null) {
            finish();
            return;
        }

        initList();
        loadConversations();
    }

    private void loadConversations() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LoadConversationsTask(this));
    }


    /**
     * Called from LoadConversationsTask on its worker thread, and reuses one FriendListManager
     * across calls.
     */
    final void loadFriends() {
        if (friendLoader == null) {
            friendLoader = new FriendListManager(getApplication());
        }
        UserCache userCache = UserCache.getInstance().getCache();
        friendLoader.loadFriends(0, 1000, userCache.userid);
    }

    /**
     * Orders entries only by the lower-cased first pinyin letter of the nickname. Entries that
     * share a letter compare equal, and because Collections.sort is stable they keep their
     * existing relative order.
     */
    private class PinYinComparator implements Comparator<SelectUser> {

        @Override
        public int compare(SelectUser o1, SelectUser o2) {
            // 按昵称拼音首字母排序（忽略大小写）
            String letter1 = firstLetter(o1);
            // With keys "a" and "b", compareTo gives a negative result, so the "a" entry comes
            // first.
            String letter2 = firstLetter(o2);
            return letter1.compareTo(letter2);
        }

        private String firstLetter(SelectUser user) {
            try {
                return PinYinUtil.toPinYin(user.nickname).substring(0, 1).toLowerCase();
            } catch (Exception e) {
                // A null nickname or empty pinyin gets an empty key, so such entries sort first.
                return "";
            }
        }
    }

    void updateCount(int selectedCount) {
        // Stores the count that sendSelected and SendForwardTask read, as well as updating the
        // label.
        this.selectedCount = selectedCount;
        String msg = getResources().getString(R.string.chat_zhuanfa_send_btn);
        msg = String.format(msg, String.valueOf(selectedCount));
        submitView.setText(msg);
    }

    public void sendSelected() {
        // Once a send has started, further taps are ignored; SendForwardTask finishes the activity
        // when it is done.
        if (sending) {
            return;
        }
        if (selectedCount <= 0) {
            showToastShort(getResources().getString(R.string.group_select_zero_tip));
            return;
        }
        // Resolved here and handed to the task, which fills in the position and the total.
        final String progressFormat = getResources().getString(R.string.chat_zhuanfa_send_ing);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        sending = true;
        executor.submit(new SendForwardTask(this, progressFormat));
    }

    private boolean sending;

    private ChatSender forwardSender;

    /**
     * Runs on the SendForwardTask worker thread, once per selected entry.
     */
    void forwardTo(SelectUser user) {
        // One ChatSender is built and connected on the first call and reused for every later
        // recipient; onDestroy releases it.
        if (forwardSender == null) {
            forwardSender = new ChatSender(getApplication());
            forwardSender.setActivity(this);
            forwardSender.initConnection();
        }
        // Recipient fields are overwritten before each send: a group entry gives chatType 1,
        // anything else gives 0.
        forwardSender.chatType = user.isgroup ? 1 : 0;
        forwardSender.remoteId = user.userid;
        forwardSender.remoteName = user.nickname;
        forwardSender.remoteAvatar = user.avatar;
        // The user cache and the CheckHelper result are fetched once and kept on the reused
        // sender.
        if (userCache == null) {
            userCache = UserCache.getInstance().getCache();
            forwardSender.userCache = userCache;
            forwardSender.checkResult = CheckHelper.check(userCache);
        }
        ChatTable chat = chatMessage;
        // 按原消息类型重新发送
        switch (chat.type) {
            // Types 1 and 15 both go through sendImage. A type not listed here sends nothing,
            // though SendForwardTask still counts that recipient in its progress.
            case 0:
                forwardSender.sendText(chat.text);
                break;
            case 1:
                forwardSender.fileUrl = chat.fileurl;
                forwardSender.sendImage(chat.file);
                break;
            case 2:
                forwardSender.fileUrl = chat.fileurl;
                forwardSender.sendVoice(chat.file, chat.interval);
                break;
            case 4:
                forwardSender.fileUrl = chat.fileurl;
                // Location forwarding copies the stored image path, address and coordinates onto
                // the sender before calling sendLocation, which takes no arguments.
                forwardSender.imagePath = chat.file;
                forwardSender.address = chat.address;
                forwardSender.lat = chat.lat;
                forwardSender.lng = chat.lng;
                forwardSender.sendLocation();
                break;
            case 14:
                forwardSender.fileUrl = chat.fileurl;
                forwardSender.sendVideo(chat.file);
                break;
            case 15:
                forwardSender.fileUrl = chat.fileurl;
                forwardSender.sendImage(chat.file);
                break;
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // The caller's intent should carry the CHATMESSAGE extra; with a new empty intent,
        // initData closes the screen right away.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ZhuanFaChooseActivity.class);
        activity.startActivity(intent);
    }
}
