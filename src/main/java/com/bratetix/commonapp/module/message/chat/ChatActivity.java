/*
 * Hosts a one-to-one or group chat. The launch intent is read into the chat target and mode, and a
 * ChatFragment built from those values is shown in the frame container. Around the fragment, the
 * activity runs the gift panel, the luxury gift animation, the product list and the balance label.
 * Gift sends go through a RoomManager tagged with this activity's hash code: each send queues a
 * PendingGift, and each matching GiftSendHttpResult event pops the oldest entry and, on success,
 * hands it to the fragment to display. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and handles its subscribed events on the main thread.
 */
package com.bratetix.commonapp.module.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonbase.fragment.FrameSwitcher;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseTitleActivity implements BaseActivity2 {

    private FrameSwitcher manager;
    private ChatFragment fragment;
    /**
     * Chat target id. Group chats use the id with a "G" prefix, as resolveUserId builds it. Unlike
     * the other fields this one is package-visible.
     */
    String userId;
    private String nickname;
    /**
     * True when opened as a message record, as ChatSettingActivity does. The flag is passed to the
     * fragment as its hide-group-UI setting.
     */
    private boolean isMsgRecord;
    private String pendingText;
    private String extraMap;


    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.parentLL);

        sendGiftView = (ImageView) findViewById(R.id.iv_sendgift);
        roomGiftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
        giftParentLayout = (RelativeLayout) findViewById(R.id.giftParentRL);

        infoView = (ImageView) findViewById(R.id.iv_info);
        infoClickView = findViewById(R.id.view_info);
        luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);

        secretView = (ImageView) findViewById(R.id.iv_start_secret);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        balanceText = (TextView) findViewById(R.id.tv_my_balance);

        productListView = (RoomProductListView) findViewById(R.id.roomProductListView);
    }

    private LinearLayout parentLayout;
    private LuxGiftView luxGiftView;
    private RoomGiftRL roomGiftView;
    private RelativeLayout giftParentLayout;
    private ImageView sendGiftView;
    private View infoClickView;
    private ImageView infoView;
    private LinearLayout balanceLayout;
    private RoomProductListView productListView;

    private ImageView secretView;

    private TextView balanceText;

    /**
     * 1 marks a group chat, either taken from CHATGROUPTYPE or forced by a group_id in extraMap.
     * Any other value takes the private-chat paths in gift sending and product loading.
     */
    private int chatGroupType;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        fitStatusBar(parentLayout);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Hides the secret-call button for the user id "2". INVISIBLE keeps the button's space in
        // the layout.
        if ("2".equals(userId)) {
            if (secretView != null) {
                secretView.setVisibility(View.INVISIBLE);
            }
        }
        if (balanceText != null){
            // Shows the cached balance at start; later updates arrive through
            // onRefreshChatBalanceEvent.
            balanceText.setText(UserCache.getInstance().getCache().balance);
        }
    }

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, written in dispatchTouchEvent before
     * child views get the event. getTouchPoint returns this same Point object, so callers see
     * later updates.
     */
    private Point touchPoint = new Point();
    private String groupAvatar;

    protected Point getTouchPoint() {
        return touchPoint;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) ev.getRawX();
            touchPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Configures the fragment from the fields that readChatIntent fills. The close listener holds
     * this activity so the fragment can call back into it.
     */
    private void initFragment() {
        manager = new FrameSwitcher(this, R.id.framelayout);

        fragment = new ChatFragment();
        fragment.setChatUserId(userId);
        fragment.setBannerUrl(groupAvatar);
        fragment.setChatNickname(nickname);
        fragment.setChatType(chatGroupType);
        fragment.setHideGroupUi(isMsgRecord);
        fragment.setCloseListener(new ChatActivityCallback(this));
        manager.showFragment(fragment);
    }

    /**
     * Created on the first gift send and reused afterwards. pendingGifts holds the sends still
     * waiting for their HTTP result, oldest first.
     */
    private RoomManager giftSender;
    private ArrayList<PendingGift> pendingGifts;

    /**
     * Group gifts need a non-empty chatGroupId; without one no request is sent and no pending
     * entry is queued.
     */
    protected void sendGiftMessage(String followid, String giftid, String num, String giftName, String toUserName) {
        if (giftSender == null) {
            giftSender = new RoomManager(this);
        }
        // Tags requests with this activity's hash code so onSendGiftResult can skip results that
        // belong to other screens.
        giftSender.setSessionHash(hashCode());
        if (chatGroupType == 1) {
            if (!StringUtil.isEmptyOrNull(chatGroupId)) {
                // Group gift: sent to the group id with the chat id stripped of its "G", e.g.
                // userId "G42" becomes "42".
                giftSender.sendGift(chatGroupId, giftid, num, stripGroupPrefix(this.userId));
            } else {
                return;
            }
        } else {
            giftSender.sendGift(followid, giftid, num);
        }
        if (pendingGifts == null) {
            pendingGifts = new ArrayList<>();
        }
        // Queued only after a request was issued. giftName is stored as targetName and toUserName
        // as senderName, and the fragment later receives them in that order.
        PendingGift pendingGift = new PendingGift();
        pendingGift.extra = num;
        pendingGift.giftId = giftid;
        pendingGift.targetName = giftName;
        pendingGift.senderName = toUserName;
        pendingGifts.add(pendingGift);
    }

    private void readChatIntent(Intent intent) {
        // Missing string extras read as null. CHATGROUPTYPE defaults to 0 and is_msg_record to
        // false.
        userId = intent.getStringExtra("USERID");
        nickname = intent.getStringExtra("NICKNAME");
        chatGroupType = intent.getIntExtra("CHATGROUPTYPE", 0);
        groupAvatar = intent.getStringExtra("group_avatar");
        isMsgRecord = intent.getBooleanExtra("is_msg_record", false);
        extraMap = intent.getStringExtra("extraMap");

        resolveUserId(extraMap);
    }

    /**
     * Fills userId from the extraMap JSON only when USERID was missing. A non-empty group_id wins
     * over userid and switches to group mode: {"userid":"u1","group_id":"42"} gives userId "G42"
     * and chatGroupType 1, while {"userid":"u1"} gives "u1". optString reads missing keys as
     * empty, and on a parse error or an empty result userId stays as it was.
     */
    private void resolveUserId(String extraMap) {
        if (StringUtil.isEmptyOrNull(userId) && !StringUtil.isEmptyOrNull(this.extraMap)) {
            String extra_userid = "";
            try {
                extra_userid = new JSONObject(extraMap).optString("userid");
                String group_id = new JSONObject(extraMap).optString("group_id");
                if (!StringUtil.isEmptyOrNull(group_id)) {
                    extra_userid = "G" + group_id;

                    this.chatGroupType = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!StringUtil.isEmptyOrNull(extra_userid)) {
                this.userId = extra_userid;
            }
        }
    }

    // Group chat ids carry a "G" prefix
    private String stripGroupPrefix(String id) {
        // Removes every "G" in the id, not only a leading one. Null or empty ids come back
        // unchanged.
        return !StringUtil.isEmptyOrNull(id) && id.contains("G") ? id.replace("G", "") : id;
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        // Each clickable view routes to onClick below. The gift panel and the product list instead
        // get listener objects that hold this activity.
        if (sendGiftView != null) {
            sendGiftView.setOnClickListener(this);
        }
        if (giftParentLayout != null) {
            giftParentLayout.setOnClickListener(this);
        }

        if (infoView != null) {
            infoView.setOnClickListener(this);
        }
        if (infoClickView != null) {
            infoClickView.setOnClickListener(this);
        }

        if (secretView != null) {
            secretView.setOnClickListener(this);
        }
        if (roomGiftView != null) {
            roomGiftView.setListener(new ChatActivityGiftListener(this));
        }
        if (balanceLayout != null) {
            balanceLayout.setOnClickListener(this);
        }
        if (productListView != null) {
            productListView.setListener(new ChatActivityProductListener(this));
        }
    }

    protected void showLuxGift(String lux_id) {
        if (luxGiftView != null) {
            luxGiftView.play(lux_id);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_start_secret:
                Intent secretIntent = new Intent();
                secretIntent.putExtra("ROOMNUMBER", UserCache.getInstance().getCache().usernumber);
                secretIntent.putExtra("ROOMQUICKSKIP", false);
                secretIntent.putExtra("REMOTEUSER", userId);
                secretIntent.putExtra("REMOTENICK", nickname);
                secretIntent.putExtra("MODE2", 6);
                WatchLiveActivity.launch(this, secretIntent);
                break;
            // The gift panel opens only once the fragment exists; it slides to offset 0 over 150
            // ms.
            case R.id.iv_sendgift:
                if (fragment == null) {
                    return;
                }
                giftParentLayout.setVisibility(View.VISIBLE);
                roomGiftView.translateTo(0.0F, 150L);
                break;
            // Tapping the backdrop hides it and slides the panel down by its full height over 150
            // ms.
            case R.id.giftParentRL:
                giftParentLayout.setVisibility(View.INVISIBLE);
                roomGiftView.translateTo(roomGiftView.getViewHeight(), 150L);
                break;
            // Both views open the chat partner's profile, flagged as opened from chat.
            case R.id.iv_info:
            case R.id.view_info:
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ISFROMCHAT", true);
                ActivityRouter.getActivity("USERINFOACTIVITY").start(this, intent);
                break;
            case R.id.ll_balance:
                ActivityRouter.getActivity("BALANCEACTIVITY").start(this, null);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment is created first, then the gift, lux and product views are attached to this
        // activity.
        initFragment();
        if (roomGiftView != null) {
            roomGiftView.attachActivity(this);
        }
        if (luxGiftView != null) {
            luxGiftView.init();
        }
        if (productListView != null) {
            productListView.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no subscriber runs while the views below are released.
        EventBus.getDefault().unregister(this);
        if (roomGiftView != null) {
            roomGiftView.release();
        }
        manager.removeFragment(fragment);
        if (luxGiftView != null) {
            luxGiftView.release();
        }
        if (productListView != null) {
            productListView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so events posted during the base class's
        // setup already reach this activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when there is no product list or the list reports it can go
        // back; otherwise this override consumes the press.
        boolean productListCanHide = productListView == null || productListView.canGoBack();
        if (productListCanHide) {
            super.onBackPressed();
        }
    }

    /**
     * Group chats need a group id from setChatGroup, or nothing loads. Private chats load by
     * userId.
     */
    protected void refreshProductList() {
        if (productListView != null) {
            if (chatGroupType == 1) {
                if (!StringUtil.isEmptyOrNull(chatGroupId)) {
                    // Whether the user is the group's master picks which product module to show, 94 or 95.
                    if (this.isChatGroupMaster) {
                        this.productListView.setNowModule(94);
                    } else {
                        this.productListView.setNowModule(95);
                    }
                    this.productListView.loadProducts(this.chatGroupId);
                }
            } else {
                this.productListView.loadProducts(this.userId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChatBalanceEvent(NotifyUserData data) {
        if (!StringUtil.isEmptyOrNull(data.userCache.balance)) {
            if (balanceText != null) {
                balanceText.setText(data.userCache.balance);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftItemClicked(GiftItemEvent event) {
        showLuxGift(event.giftId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult giftSendEvent) {
        if (giftSendEvent.hashCode != this.hashCode()) {
            return;//不是自己发出的礼物消息不处理
        }

        // A result that arrives with nothing queued is dropped.
        if (ListUtil.isEmptyOrNull(pendingGifts)) {
            return;
        }
        // Results are matched to sends in order: after sending A then B, the first result pops A.
        // The entry is removed even when the request failed, so a failure does not shift later
        // matches.
        PendingGift pendingGift = pendingGifts.remove(0);
        if (giftSendEvent.success) {//请求成功才显示结果
            if (fragment != null) {
                fragment.sendGiftAsync(pendingGift.giftId, pendingGift.targetName, pendingGift.extra, pendingGift.senderName);
            }
        }
    }

    /**
     * Reuses the caller's intent so its extras reach readChatIntent. A null intent starts a chat
     * with no extras.
     */
    public static void startChat(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, ChatActivity.class);
        } else {
            intent.setClass(context, ChatActivity.class);
        }
        context.startActivity(intent);
    }

    private String chatGroupId;
    private boolean isChatGroupMaster;

    /**
     * Sets the group id and master flag used by gift sending and refreshProductList. Until this is
     * called, group gifts return early and group products don't load.
     */
    protected void setChatGroup(String group_id, boolean isMaster) {
        this.chatGroupId = group_id;
        this.isChatGroupMaster = isMaster;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Reads the chat extras after the base class has handled the intent.
        readChatIntent(intent);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ChatActivity.class);
        activity.startActivity(intent);
    }
}
