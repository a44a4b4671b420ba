/*
 * Builds the viewer's room screen in the base class's steps: parseIntent decides audioRoom,
 * onFindView looks up views, onInitViews fills them from roomInfo and creates the viewer adapter
 * and, in audio rooms, the voice seats, and onSetListener wires clicks, which needs that adapter
 * and so must come after onInitViews. Chat, red packets and opening packets are sent as typed
 * messages through connectHelper, gifts through roomManager. The overridden hooks (onWelcome,
 * onUlt, onPublicMsg and the rest) append lines to msgList, refresh the viewer count and list, or
 * feed the gift and packet views. onRoomEnd releases the connection and shows the close view;
 * onDestroy releases the widgets.
 */
package com.bratetix.commonapp.module.room.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.VoiceSeats;
import com.bratetix.commonapp.widget.multipk.MultiPkLayout;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.gift.GiftListManager;
import com.bratetix.commonapp.module.room.WatchliveClearData;
import com.bratetix.commonapp.module.room.dialog.RoomManageDialog;
import com.bratetix.commonapp.module.room.dialog.RoomMsgDialog;
import com.bratetix.commonapp.module.room.dialog.SocketManageListener;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunctionDialog;
import com.bratetix.commonapp.module.room.extra.audio.ExitRoomClickData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.userlist.UserListAdapter;
import com.bratetix.commonapp.widget.view.rank.MiniRankView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ULTInfo;
import com.bratetix.live.entity.WelcomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A live room as a viewer sees it, or a listener in a voice room (room_type "voice"): the anchor, the
 * number in the room, the room's messages and the input, the gift panel and the gifts and red packets
 * sent to the room, who is in the room (a tap on the count) and their cards, the room's rank and the
 * platform's charm rank, the page of a game show's game, the room tools of the viewer's role, and for the room's admins the manage dialog
 * on a tapped message.
 * The video or sound is a renderer and a device: a plain surface stands in for it.
 */
public class LiveViewerActivity extends ViewerActivity {

    public static void launch(Context context, Intent intent) {
        // Sets only the target class, so extras the caller already put on the intent reach the
        // room.
        intent.setClass(context, LiveViewerActivity.class);
        context.startActivity(intent);
    }

    private AvatarView avatarView;
    private TextView nicknameText;
    private TextView viewerCountText;
    private TextView titleText;
    private EditText msgEdit;
    private RoomMsgRL msgList;
    private RoomGiftRL giftPanel;
    private ShowingGiftRL showingGift;
    private RoomCloseView closeView;
    private RedPackFramLayout redPackLayout;
    private FaHongBaoRL sendPackLayout;
    private RecyclerView viewerList;
    private UserListAdapter viewerAdapter;
    /**
     * Shared with viewerAdapter; onUlt replaces its contents and notifies the adapter.
     */
    private final ArrayList<User> viewers = new ArrayList<>();
    private UserCardRL userCard;
    private MiniRankView miniRankView;
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private RoomFunctionDialog functionDialog;
    private RoomManageDialog manageDialog;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A null roomInfo counts as not an audio room.
        audioRoom = roomInfo != null && roomInfo.isAudioRoom();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_viewer);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        viewerCountText = (TextView) findViewById(R.id.tv_viewer_count);
        titleText = (TextView) findViewById(R.id.tv_title);
        msgEdit = (EditText) findViewById(R.id.et_msg);
        msgList = (RoomMsgRL) findViewById(R.id.roomMsgRL);
        giftPanel = (RoomGiftRL) findViewById(R.id.roomGiftRL);
        showingGift = (ShowingGiftRL) findViewById(R.id.showingGiftRL);
        closeView = (RoomCloseView) findViewById(R.id.roomCloseView);
        redPackLayout = (RedPackFramLayout) findViewById(R.id.redPackFL);
        sendPackLayout = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
        viewerList = (RecyclerView) findViewById(R.id.rv_viewers);
        userCard = (UserCardRL) findViewById(R.id.userCardRL);
        miniRankView = (MiniRankView) findViewById(R.id.miniRankView);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        avatarView.setAvatarUrl(ApiUrls.avatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
        nicknameText.setText(roomInfo.nickname);
        titleText.setText(roomInfo.getRoomTitle());
        ((TextView) findViewById(R.id.tv_tag)).setText(roomInfo.usercate);
        // The game button shows only when the room has a game_url.
        findViewById(R.id.tv_game).setVisibility(StringUtil.isEmptyOrNull(roomInfo.game_url) ? View.GONE : View.VISIBLE);
        msgList.setShowMsg(getMsgItems());
        msgList.setRoomUerId(roomInfo.userid);
        GiftListManager.refresh();
        showingGift.resume();
        redPackLayout.register();
        // Created here, before onSetListener gives it a click listener.
        viewerAdapter = new UserListAdapter(this, viewers);
        viewerAdapter.setActivity(this);
        viewerAdapter.setListType(81);
        viewerList.setLayoutManager(new LinearLayoutManager(this));
        viewerList.setAdapter(viewerAdapter);
        userCard.setActivity(this);
        userCard.setListener(new UserCardRL.UserCardListener() {
            @Override
            public void onFollow(String userId, String haoma, String nickname) {
                // Follows by user id alone; the number and nickname the card passes are not used.
                new UserActionManager(getApplication()).followByUserId(LiveViewerActivity.this, userId, null);
            }
        });
        miniRankView.bindActivity(this);
        miniRankView.loadRank();
        if (audioRoom) {
            // Seats exist only in audio rooms; isAdminUser is handed over as a check the seats can
            // call.
            voiceSeats = new VoiceSeats(this, roomManager, (MultiPkLayout) findViewById(R.id.multiPkLayout), this::isAdminUser);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // These buttons all route to onClick below.
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_gift).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.tv_game).setOnClickListener(this);
        msgList.setOnMsgClickListener(item -> {
            // The manage dialog opens only for messages with a sender, only for admins, and never
            // on the owner; system lines added with a null user id, as onSys does, are skipped.
            if (item.userid != null && isAdminUser() && !isOwner(item.userid)) {
                showManageDialog(item.userid);
            }
        });
        findViewById(R.id.tv_hongbao).setOnClickListener(this);
        findViewById(R.id.tv_follow).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        viewerCountText.setOnClickListener(this);
        findViewById(R.id.tv_rank).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // A tap on a listed viewer opens that user's card.
        viewerAdapter.setOnlineUserListener(new OnlineUserListener() {
            @Override
            public void onUserClick(User user) {
                showUserCard(user.getUserId());
            }
        });
        giftPanel.setListener(new RoomGiftRL.GiftSendCallback() {
            @Override
            public void onGiftSend(String userId, String nickname, String giftId, int num, int singlePrice, String theme_id, String giftname) {
                // Every gift goes to the anchor, roomInfo.userid, whatever user the panel names;
                // only the gift id and count are sent, the count as text, e.g. 5 becomes "5".
                roomManager.sendGift(roomInfo.userid, giftId, String.valueOf(num));
            }
        });
        sendPackLayout.setListener(new FaHongBaoRL.SendListener() {
            @Override
            public void sendPack(String count, String toatal, boolean all, String word) {
                // A red packet goes out as an Hbf message whose data is an object with count,
                // total and word.
                Map<String, String> pack = new HashMap<>();
                pack.put("count", count);
                pack.put("total", toatal);
                pack.put("word", word);
                connectHelper.send("Hbf", pack);
            }
        });
        redPackLayout.setListener(new RedPackFramLayout.PackListener() {
            @Override
            public void onOpenPack(String packId) {
                // Opening a packet sends Hbq with the packet id as {"id":..}.
                connectHelper.send("Hbq", Collections.singletonMap("id", packId));
            }
        });
        closeView.setListener(new RoomCloseView.RoomCloseListener() {
            @Override
            public void onLeave() {
                // Leaving from the close view finishes the screen.
                finish();
            }
        });
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // The room is up: the entry screen that opened it may close.
        EventBus.getDefault().post(new WatchliveClearData());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its clicks first; ids not matched below are left to it.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_send) {
            sendMessage();
        } else if (id == R.id.tv_gift) {
            // The panel is attached on every tap; the same button shows or hides it.
            giftPanel.attachActivity(this);
            giftPanel.setVisibility(giftPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_hongbao) {
            // The packet form gets the cached current user.
            sendPackLayout.show(this, UserCache.getInstance().getCache());
        } else if (id == R.id.tv_follow) {
            new UserActionManager(getApplication()).followByUserId(this, roomInfo.userid, null);
        } else if (id == R.id.tv_share) {
            shareRoom();
        } else if (id == R.id.tv_more) {
            showFunctionDialog();
        } else if (id == R.id.tv_game) {
            Intent intent = new Intent();
            // The token is appended with &, so game_url is expected to carry a query already: e.g.
            // page?x=1 becomes page?x=1&token=T.
            intent.putExtra("URL", roomInfo.game_url + "&token=" + UserCache.getInstance().getCache().token);
            ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
        } else if (id == R.id.tv_viewer_count) {
            // Tapping the count shows or hides the viewer list.
            viewerList.setVisibility(viewerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.avatarView) {
            showUserCard(roomInfo.userid);
        } else if (id == R.id.tv_rank) {
            Intent intent = new Intent();
            intent.putExtra("USERID", roomInfo.userid);
            intent.putExtra("ROOMNUMBER", roomNumber);
            // The rank page is given the anchor's id and this room's number.
            ActivityRouter.getActivity("ROOMRANKACTIVITY").navigate(this, intent);
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    /** The room tools of the viewer's role (an admin's when the room made the viewer one). */
    private void showFunctionDialog() {
        if (functionDialog == null) {
            functionDialog = new RoomFunctionDialog(this);
            functionDialog.setListener(new RoomFunctionDialog.FunctionListener() {
                @Override
                public void onAnimate() {
                    // The dialog's animation switch is set to the opposite of the cached
                    // isgift_ani_on flag; the cache itself is not changed here.
                    functionDialog.setAnimateOn(!UserCache.getInstance().getCache().isgift_ani_on);
                }

                @Override
                public void onMsgHistory() {
                    RoomMsgDialog msgDialog = new RoomMsgDialog(LiveViewerActivity.this);
                    msgDialog.show();
                    msgDialog.setRoomUserId(roomInfo.userid);
                    // History shows the same message items the room list displays.
                    msgDialog.setMsgs(getMsgItems());
                }
            });
        }
        // The role is set on every open because the dialog is kept while admin status can change.
        functionDialog.setUserRole(isAdminUser() ? 2 : 0);
        functionDialog.show();
    }

    /** An admin mutes (switch chat) or kicks a user of the room; the room's server checks the admin. */
    private void showManageDialog(String userId) {
        if (manageDialog == null) {
            manageDialog = new RoomManageDialog(this);
            manageDialog.setListener(new SocketManageListener(connectHelper));
        }
        // Admin ids and the target user are set after show and on every open, since one dialog
        // serves all users.
        manageDialog.show();
        manageDialog.setAdminIds(adminList);
        manageDialog.setUserId(userId);
    }

    /** "Exit room" on the share screen of a voice room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitRoomClick(ExitRoomClickData data) {
        finish();
    }

    @Override
    public void onRoomSetting(RoomSettingInfo info) {
        // Stored in roomInfo so getRoomTitle returns the new title here and later.
        roomInfo.showtitle = info.getShowtitle();
        roomInfo.showercateid = info.getCateid();
        titleText.setText(roomInfo.getRoomTitle());
        ((TextView) findViewById(R.id.tv_tag)).setText(info.getCatename());
    }

    private void showUserCard(String userid) {
        // The viewer list is closed so the card shows in its place.
        viewerList.setVisibility(View.GONE);
        userCard.setRoomNumber(roomNumber);
        userCard.setUserId(userid);
        // The card is told whether the user is the room's anchor by comparing with
        // roomInfo.userid.
        userCard.setIsAnchor(userid.equals(roomInfo.userid));
        userCard.setAdmins(adminList);
        userCard.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(FollowUserData data) {
        // Only follow changes of this room's anchor change the button; isfollow "1" shows
        // followed, any other value shows follow.
        if (data.checkUserid(roomInfo.userid)) {
            ((TextView) findViewById(R.id.tv_follow)).setText("1".equals(data.isfollow) ? R.string.room_followed : R.string.room_follow);
        }
    }

    private void sendMessage() {
        // Trimmed first, so a message of only spaces counts as empty.
        String content = msgEdit.getText().toString().trim();
        if (StringUtil.isEmptyOrNull(content)) {
            showToastShort(getResources().getString(R.string.room_msg_empty));
            return;
        }
        if ("2".equals(roomInfo.blocklevel)) {//被禁言
            showToastShort(getResources().getString(R.string.room_check_jinyan));
            return;
        }
        connectHelper.send("PublicMsg", Collections.singletonMap("content", content));
        // Cleared only after a send; the empty and muted paths leave the text in the input.
        msgEdit.setText("");
    }

    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);
        // Every welcome adds the same fixed text under the new user's name.
        msgList.addMessage(info.getUserinfo().getUserid(), info.getUserinfo().getNickname(), getResources().getString(R.string.room_msg_welcome));
    }

    @Override
    public void onUlt(ULTInfo info) {
        // The count shows the info's total, which can differ from the number of users in the list.
        viewerCountText.setText(String.format(getResources().getString(R.string.room_viewer_count), info.getTotal()));
        // The list is replaced, not merged, on every update.
        viewers.clear();
        for (WelcomInfo.UserInfo one : info.getList()) {
            User user = new User();
            user.id = one.getUserid();
            user.haoma = one.getUsernumber();
            user.nickname = one.getNickname();
            viewers.add(user);
        }
        viewerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPublicMsg(PublicMsg msg) {
        msgList.addMessage(msg.getUserid(), msg.getNickname(), msg.getContent());
    }

    @Override
    public void onSys(SYSInfo info) {
        msgList.addMessage(null, null, info.getMsg());
    }

    @Override
    public void onSgg(SGGInfo info) {
        // Falls back to the gift id when the cache has no such gift; the loop does not stop at a
        // match, so the last matching gift's name wins. E.g. an id not in the cache appears as the
        // id itself.
        String giftName = info.getGiftid();
        for (Gift gift : GiftCache.getGiftCache(getApplication())) {
            if (gift.id.equals(info.getGiftid())) {
                giftName = gift.name;
            }
        }
        msgList.addMessage(info.getFromid(), info.getFromname(),
                String.format(getResources().getString(R.string.room_msg_gift), info.getToname(), giftName, info.getGiftcount()));
        // The animation is shown in addition to the text line.
        showingGift.addGift(info);
    }

    @Override
    public void onHbf(HBFInfo info) {
        msgList.addMessage(info.getFromid(), info.getFromname(), getResources().getString(R.string.room_msg_hbf));
        // The packet is handed to the packet layout so viewers can open it.
        redPackLayout.postPack(info);
    }

    @Override
    public void onHbq(HBQInfo info) {
        // Money "0" means the packet gave nothing: only the user who opened it sees the none line
        // and others see nothing; any other amount is shown to all.
        if (!"0".equals(info.getMoney())) {
            msgList.addMessage(info.getUserid(), info.getNickname(), String.format(getResources().getString(R.string.room_msg_hbq), info.getMoney()));
        } else if (UserCache.getInstance().getCache().userid.equals(info.getUserid())) {
            msgList.addMessage(null, null, getResources().getString(R.string.room_msg_hbq_none));
        }
    }

    @Override
    protected void onRoomBye() {
        // A goodbye from the room is handled as the room's end.
        onRoomEnd();
    }

    @Override
    public void onRoomEnd() {
        // The null check guards the case where no connection exists; the helper is released before
        // the close view appears.
        if (connectHelper != null) {
            connectHelper.release();
        }
        // The gift panel is hidden and the close view takes the screen.
        giftPanel.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Widgets release their resources and bus registrations before the base class tears down.
        showingGift.release();
        giftPanel.release();
        redPackLayout.destroy();
        userCard.unregisterEventBus();
        miniRankView.unregisterBus();
        super.onDestroy();
    }


    @Override
    public void onPkStart(PKStartInfo info) {
        // A system line naming both sides of the PK.
        msgList.addMessage(null, null, String.format(getResources().getString(R.string.voice_pk_start), info.from_nickname, info.to_nickname));
    }

    @Override
    public void onPkEnd(PKEndInfo info) {
        // PKEndInfo builds the score text from the resources and this room's number.
        msgList.addMessage(null, null, info.score(getResources(), roomNumber));
    }
}
