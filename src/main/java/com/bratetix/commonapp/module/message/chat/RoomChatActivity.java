/*
 * Hosts a ChatFragment over a tappable backdrop for chatting from inside a room, configured from
 * the launching Intent's extras. handleIntent reads the chat id, nickname, group type and avatar.
 * afterInit then builds the fragment with group UI hidden and a RoomChatCallback for closing and
 * keyboard shifts. Gifts sent from the fragment go through recordGift, which asks RoomManager to
 * send them and queues an entry. onSendGiftResult takes entries off that queue as results arrive
 * on the EventBus and, on success, has the fragment send the gift message.
 */
package com.bratetix.commonapp.module.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.fragment.FrameSwitcher;

import java.util.ArrayList;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatActivity extends BaseTransActivity implements BaseActivity2 {
    private String userId;
    private String nickname;
    private int chatGroupType;
    private String groupAvatar;


    private FrameSwitcher frameworkHelper;
    private ChatFragment chatFragment;

    private RelativeLayout parentLayout;
    LinearLayout realLayout;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        userId = intent.getStringExtra("USERID");
        nickname = intent.getStringExtra("NICKNAME");
        // CHATGROUPTYPE defaults to 0 when absent and becomes the fragment's chat type, which the
        // pull-refresh path branches on.
        chatGroupType = intent.getIntExtra("CHATGROUPTYPE", 0);
        groupAvatar = intent.getStringExtra("group_avatar");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        realLayout = findViewById(R.id.realLL);
        parentLayout = findViewById(R.id.parentRL);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomchat);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only a tap on the backdrop parentRL closes the screen.
        if (v.getId() == R.id.parentRL) {
            finish();
        }
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        frameworkHelper = new FrameSwitcher(this, R.id.framelayout);
        chatFragment = new ChatFragment();
        chatFragment.setChatUserId(userId);
        chatFragment.setBannerUrl(groupAvatar);
        chatFragment.setHideGroupUi(true);
        chatFragment.setChatNickname(nickname);
        chatFragment.setChatType(chatGroupType);
        chatFragment.setCloseListener(new RoomChatCallback(this));
        frameworkHelper.addFragment(chatFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for GiftSendHttpResult events for the activity's lifetime; onDestroy
        // unregisters to balance this call.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        frameworkHelper.removeFragment(chatFragment);
        super.onDestroy();
    }

    /**
     * FIFO of sent gifts waiting for results. Each result takes the oldest entry, so results must
     * come back in send order; results of other screens are left alone.
     */
    private ArrayList<GiftSendItem> pendingGifts;
    private RoomManager roomDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult result) {
        // A result that arrives with nothing pending is dropped as well, so an empty or null queue
        // is never read.
        if (result.hashCode != hashCode() || ListUtil.isEmptyOrNull(pendingGifts)) {
            return;
        }
        // The oldest entry is removed whether or not the send succeeded, so a failure still
        // consumes its slot. For example, with gifts A then B pending, a failed result drops A and
        // the next result applies to B.
        GiftSendItem item = pendingGifts.remove(0);
        if (result.success) {
            if (chatFragment != null) {
                chatFragment.sendGiftAsync(item.targetId, item.targetName, item.giftId, item.extra);
            }
        }
    }

    /**
     * RoomManager is created on first use and then reused. Each call tags it with this activity's
     * hash, the same value that onSendGiftResult compares results against.
     */
    protected void recordGift(String targetId, String targetName, String giftId, String extra, String giftName) {
        if (roomDialog == null) {
            roomDialog = new RoomManager(this);
        }
        roomDialog.setSessionHash(hashCode());
        roomDialog.sendGift(targetId, targetName, giftId);
        // The queue is created lazily, which is why onSendGiftResult also accepts a null list.
        if (pendingGifts == null) {
            pendingGifts = new ArrayList<>();
        }
        GiftSendItem giftItem = new GiftSendItem();
        giftItem.giftId = giftId;
        giftItem.targetId = targetName;
        giftItem.targetName = extra;
        giftItem.extra = giftName;
        pendingGifts.add(giftItem);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RoomChatActivity.class);
        activity.startActivity(intent);
    }
}
