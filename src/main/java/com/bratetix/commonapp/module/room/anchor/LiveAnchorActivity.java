/*
 * Runs the anchor side of a live room on top of AnchorActivity, showing the title, viewer count,
 * message list and admin list, and building VoiceSeats for a voice room. Server events reach the
 * overridden on... callbacks, which append lines to the message list or open dialogs. Every answer
 * the anchor gives goes back through connectHelper.send with a type string and a small map.
 * Results from other screens (room settings, admin list, blacklist clicks, lxgb) arrive as
 * EventBus events on the main thread. Streaming starts only in onPageReady, which then posts
 * FinishStartShowEvent.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunctionDialog;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.extra.audio.OpenBlacklistClickData;
import com.bratetix.commonapp.pojo.room.Admin;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.userlist.UserListAdapter;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminListData;
import com.bratetix.commonapp.module.room.anchor.start.FinishStartShowEvent;
import com.bratetix.commonapp.module.room.dialog.RoomManageDialog;
import com.bratetix.commonapp.module.room.dialog.SocketManageListener;
import com.bratetix.commonapp.module.room.extra.audio.VoiceSeats;
import com.bratetix.commonapp.widget.multipk.MultiPkLayout;
import com.bratetix.commonapp.module.room.dialog.lianmai.LianmaiApplyListDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkGoOnDialog;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ULTInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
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
 * The anchor's room (video or voice): the camera and microphone are devices, a plain surface stands in
 * for the picture. It shows who is watching and the room's messages; closing it ends the show and opens
 * the summary (AnchorActivity.finish). Its tools (RoomFunctionDialog, the anchor's role) open the room
 * settings, whose result the room sends to its server; a tap on a message manages its user.
 */
public class LiveAnchorActivity extends AnchorActivity {
    private TextView viewerCountText;
    private EditText msgEdit;
    private RoomMsgRL msgList;
    /**
     * Highest viewer count seen so far; viewerCount mirrors it as a string.
     */
    private int mostViewers = 0;
    private RoomManageDialog manageDialog;
    private RoomFunctionDialog functionDialog;
    private RecyclerView adminListView;
    private UserListAdapter adminAdapter;
    private final ArrayList<User> admins = new ArrayList<>();
    private LianmaiApplyListDialog lianmaiDialog;
    private final ArrayList<UserLianMaiApplyInfo> lianmaiApplicants = new ArrayList<>();
    private PKApplyInfo lastPk; // the last invitation agreed to: its time and theme are asked again

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so these values are already in place when the base
        // class's create steps run.
        cameraOn = true;
        viewerCount = "0";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_anchor);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        viewerCountText = (TextView) findViewById(R.id.tv_viewer_count);
        msgEdit = (EditText) findViewById(R.id.et_msg);
        msgList = (RoomMsgRL) findViewById(R.id.roomMsgRL);
        adminListView = (RecyclerView) findViewById(R.id.rv_admins);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // Read once here; it decides whether VoiceSeats is built and which branch onPageReady
        // takes.
        audioRoom = roomInfo.isAudioRoom();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        msgList.setShowMsg(getMsgItems());
        msgList.setRoomUerId(roomInfo.userid);
        adminAdapter = new UserListAdapter(this, admins);
        adminAdapter.setActivity(this);
        adminAdapter.setListType(81);
        adminListView.setLayoutManager(new LinearLayoutManager(this));
        adminListView.setAdapter(adminAdapter);
        if (audioRoom) {
            voiceSeats = new VoiceSeats(this, roomManager, (MultiPkLayout) findViewById(R.id.multiPkLayout), () -> true);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        msgList.setOnMsgClickListener(item -> {
            // System lines (null userid) and the anchor's own messages open no manage dialog.
            if (item.userid != null && !isOwner(item.userid)) {
                showManageDialog(item.userid);
            }
        });
    }

    /** Mute (switch chat), kick, make or unmake admin; the room's server applies it. The admin and block lists open from here too. */
    private void showManageDialog(String userId) {
        // Built once and reused; its listener sends through the same connectHelper for every user
        // managed.
        if (manageDialog == null) {
            manageDialog = new RoomManageDialog(this);
            manageDialog.setAdminEnabled(true);
            manageDialog.setListener(new SocketManageListener(connectHelper) {
                @Override
                public void onSetAdmin(String userId, boolean isAdmin) {
                    // isAdmin is the user's current state, so true sends DelAdmin and false sends
                    // AddAdmin, which toggles the role.
                    connectHelper.send(isAdmin ? "DelAdmin" : "AddAdmin", Collections.singletonMap("userid", userId));
                }

                @Override
                public void onAdminList() {
                    // The list comes back asynchronously as AdminListData and is handled in
                    // onAdminListResult.
                    roomManager.loadAdminList(adminList, roomNumber);
                }

                @Override
                public void onBlockList() {
                    // Null is passed because openBlackList ignores its argument.
                    openBlackList(null);
                }

            });
        }
        // The admin ids and target user are set on every call after show(), so the reused dialog
        // reflects the latest admin list and the user just tapped.
        manageDialog.show();
        manageDialog.setAdminIds(adminList);
        manageDialog.setUserId(userId);
    }

    /** The room tools of the anchor's role: the room settings among them. */
    private void showFunctionDialog() {
        if (functionDialog == null) {
            functionDialog = new RoomFunctionDialog(this);
            functionDialog.setStyleIndex(4);
            functionDialog.setUserRole(1);
            functionDialog.setListener(new RoomFunctionDialog.FunctionListener() {
                @Override
                public void onAnimate() {
                    // Passes the inverse of the cached gift-animation flag to the dialog.
                    functionDialog.setAnimateOn(!UserCache.getInstance().getCache().isgift_ani_on);
                }

                @Override
                public void onRoomSetting() {
                    Intent intent = new Intent();
                    intent.putExtra("SHOWTITLE", roomInfo.showtitle);
                    intent.putExtra("ROOMTYPE", roomInfo.room_type);
                    intent.putExtra("CATEID", roomInfo.showercateid);
                    intent.putExtra("ROOMNUMBER", roomNumber);
                    // Only whether a password exists is passed to the settings screen, not the
                    // password itself.
                    intent.putExtra("ROOM_HAS_PWD", !StringUtil.isEmptyOrNull(roomPwd));
                    ActivityRouter.getActivity("ROOMSETTINGACTIVITY").navigate(LiveAnchorActivity.this, intent);
                }
            });
        }
        functionDialog.show();
    }

    /** The settings saved in RoomSettingActivity go to the room's server, which shows them to the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRoomSetting(ChangeRoomSettingData data) {
        // The settings are forwarded unchanged; a pwdstatus of "-1" also clears the local
        // password, so the next settings screen reports none.
        connectHelper.send("RoomSetting", data);
        if ("-1".equals(data.pwdstatus)) {
            roomPwd = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openBlackList(OpenBlacklistClickData data) {
        // The argument is never read, so both the EventBus and showManageDialog can call this.
        ActivityRouter.getActivity("BLACKLISTACTIVITY").navigate(this, new Intent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLxgbResult(LxgbResultData data) {
        if (functionDialog != null) {
            functionDialog.setLxgbOn(data.isLxgbOn);
        }
    }

    /** The room's admins as the server lists them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdminListResult(AdminListData data) {
        // Rebuilt from scratch on each result; each entry is the admin's guard user, and a null
        // list counts as empty.
        admins.clear();
        if (data.admins != null) {
            for (Admin admin : data.admins) {
                admins.add(admin.guard);
            }
        }
        if (admins.isEmpty()) {
            showToastShort(getResources().getString(R.string.room_admin_none));
        }
        adminAdapter.notifyDataSetChanged();
        // The admin list is hidden when empty, so the toast is all the anchor sees.
        adminListView.setVisibility(admins.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRoomSetting(RoomSettingInfo info) {
        // Title and category are taken from the server's broadcast, not from the local settings
        // result.
        roomInfo.showtitle = info.getShowtitle();
        roomInfo.showercateid = info.getCateid();
        ((TextView) findViewById(R.id.tv_title)).setText(info.getShowtitle());
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Streaming starts only after the base page-ready step; voice rooms then start voice mode
        // and video rooms show their info.
        initStreamer();
        if (audioRoom) {
            startVoiceMode();
        } else {
            initShowInfo();
        }
        // Posted after the streamer starts, so the start screen only hears of it once the room is
        // live.
        EventBus.getDefault().post(new FinishStartShowEvent());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the ids below are this screen's.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.tv_more) {
            showFunctionDialog();
        } else if (v.getId() == R.id.tv_send) {
            String content = msgEdit.getText().toString().trim();
            // The text is trimmed first, so a message of only spaces is rejected with a toast and
            // nothing is sent.
            if (StringUtil.isEmptyOrNull(content)) {
                showToastShort(getResources().getString(R.string.room_msg_empty));
                return;
            }
            connectHelper.send("PublicMsg", Collections.singletonMap("content", content));
            // The box is cleared only after a successful send call.
            msgEdit.setText("");
        }
    }

    /** The count of viewers (all in the room but the anchor); the summary shows the most there were. */
    @Override
    public void onUlt(ULTInfo info) {
        // The anchor is subtracted and negatives are clamped: a total of 12 shows 11, and 0 shows
        // 0. Totals of 10 then 6 show 5 while viewerCount keeps "9".
        int viewers = Math.max(info.getTotal() - 1, 0);
        mostViewers = Math.max(mostViewers, viewers);
        viewerCount = String.valueOf(mostViewers);
        viewerCountText.setText(String.format(getResources().getString(R.string.room_viewer_count), viewers));
    }

    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);
        msgList.addMessage(info.getUserinfo().getUserid(), info.getUserinfo().getNickname(), getResources().getString(R.string.room_msg_welcome));
    }

    @Override
    public void onPublicMsg(PublicMsg msg) {
        msgList.addMessage(msg.getUserid(), msg.getNickname(), msg.getContent());
    }

    @Override
    public void onSys(SYSInfo info) {
        // Null user id and name mark a system line, which the click listener also ignores.
        msgList.addMessage(null, null, info.getMsg());
    }

    @Override
    public void onSgg(SGGInfo info) {
        msgList.addMessage(info.getFromid(), info.getFromname(), String.format(getResources().getString(R.string.room_msg_gift), info.getToname(), info.getGiftid(), info.getGiftcount()));
    }

    // ---- co-hosting: the viewers' requests, accepted or rejected ----

    @Override
    public void onUserLianMaiApply(UserLianMaiApplyInfo info) {
        // Applicants are appended without a duplicate check; answering removes every entry with
        // that user id.
        lianmaiApplicants.add(info);
        // The dialog is created on the first request and reused, and each new request refreshes
        // its list and shows it again.
        if (lianmaiDialog == null) {
            lianmaiDialog = new LianmaiApplyListDialog(this);
            lianmaiDialog.setActivity(this);
            lianmaiDialog.setListener(new LianmaiApplyListDialog.ActionListener() {
                @Override
                public void onAccept(String userId, String userNumber) {
                    answerLianmai("LianMaiAccept", userId);
                }

                @Override
                public void onReject(String userId, String userNumber) {
                    answerLianmai("LianMaiReject", userId);
                }
            });
        }
        lianmaiDialog.updateList(lianmaiApplicants);
        lianmaiDialog.show();
    }

    private void answerLianmai(String type, String userId) {
        // The local list is updated before the reply is sent, so the dialog drops the user at
        // once.
        lianmaiApplicants.removeIf(applicant -> applicant.userid.equals(userId));
        lianmaiDialog.updateList(lianmaiApplicants);
        connectHelper.send(type, Collections.singletonMap("userid", userId));
    }

    @Override
    public void onLianMaiRequest(LianMaiRequestInfo info) {
        // A status of "1" shows the accepted line; any other value shows the refused one.
        msgList.addMessage(info.userid, info.nickname, getResources().getString("1".equals(info.status) ? R.string.voice_lianmai_on : R.string.voice_lianmai_refused));
    }


    // ---- PK: another anchor's invitation, agreed or refused ----

    @Override
    public void onPkApply(PKApplyInfo info) {
        // A fresh dialog for each invitation, so two invitations in a row give two dialogs.
        PkApplyDialog dialog = new PkApplyDialog(this);
        dialog.setListener(new PkApplyDialog.PkApplyListener() {
            @Override
            public void onAgree(PKApplyInfo info) {
                // Set only on agree; a refusal keeps the earlier invitation's time and theme for
                // later askPk calls.
                lastPk = info;
                Map<String, String> agree = new HashMap<>();
                agree.put("from", info.from);
                agree.put("time", info.time);
                connectHelper.send("PkAgree", agree);
            }

            @Override
            public void onRefuse(PKApplyInfo info) {
                connectHelper.send("PkRefuse", Collections.singletonMap("from", info.from));
            }
        });
        dialog.setApplyInfo(info);
        dialog.show();
    }

    @Override
    public void onPkStart(PKStartInfo info) {
        msgList.addMessage(null, null, String.format(getResources().getString(R.string.voice_pk_start), info.from_nickname, info.to_nickname));
    }

    /** The result; then the same opponent again (same time and theme), another one, or none. */
    @Override
    public void onPkEnd(PKEndInfo info) {
        msgList.addMessage(null, null, info.score(getResources(), roomNumber));
        // Whichever side is not this room: if from equals roomNumber the opponent is to, otherwise
        // from.
        String opponent = roomNumber.equals(info.from) ? info.to : info.from;
        PkGoOnDialog dialog = new PkGoOnDialog(this);
        dialog.setListener(new PkGoOnDialog.PkGoOnListener() {
            @Override
            public void onAgain() {
                askPk(opponent);
            }

            @Override
            public void onNext() {
                askPk("");
            }
        });
        dialog.show();
    }

    /** Invites a room (or, with "", any other live one) to PK, for the time and theme last played. */
    private void askPk(String number) {
        Map<String, String> apply = new HashMap<>();
        apply.put("number", number);
        // Before any invitation has been agreed, time and theme go out as empty strings.
        apply.put("time", lastPk == null ? "" : lastPk.time);
        apply.put("theme", lastPk == null ? "" : lastPk.theme_str);
        connectHelper.send("PkApply", apply);
    }
}
