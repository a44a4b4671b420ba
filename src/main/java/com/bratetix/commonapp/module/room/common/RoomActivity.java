/*
 * Base activity for a room screen that connects to the room in one of two ways, chosen by
 * RoomService.useService. In service mode it starts RoomService and waits for a RoomServiceStatus
 * event carrying its own hash code. Otherwise it creates or rebinds a RoomConnectHelper itself.
 * One admin list instance is handed to the helper and to a running service and then edited in
 * place by the add and delete admin callbacks, so every holder and isAdmin see the same entries.
 * The public on* methods are room-event hooks; most are empty here for subclasses to override,
 * while welcome, bye, mic status, kick-out and admin changes have base behaviour. onDestroy undoes
 * the EventBus registration, the seats, the helper and the service binding.
 */
package com.bratetix.commonapp.module.room.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.VoiceSeats;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.network.WifiStatusTipDialog;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.controller.RoomServiceStatus;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomInfoData;
import com.bratetix.commonapp.module.room.roomconnection.RoomConnectHelper;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.TextFormatter;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.GetTopAllInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.LiveEventInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicApplyInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.OTOStartInfo;
import com.bratetix.live.entity.OTOTimeTipInfo;
import com.bratetix.live.entity.OTOVideoStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.ULTInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.VoiceTypeInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiApplyInfo;
import com.bratetix.live.entity.ZhuChiInfo;

import java.util.ArrayList;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RoomActivity extends BaseRouterActivity {

    /**
     * Plain integer constants; nothing in this class reads them.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;


    /**
     * When true, onCreate skips both the service start and the helper setup.
     */
    protected boolean serviceBound = false;
    protected RoomManager roomManager;
    protected ArrayList<String> adminList;
    public RoomInfo roomInfo;
    public String roomNumber;
    protected String viewerSource;
    /**
     * Set only on the non-service path in onCreate; in service mode it stays null unless assigned
     * from outside, so every use is null-checked.
     */
    public RoomConnectHelper connectHelper;
    protected boolean micOn = false;
    protected boolean audioRoom = false;
    /** A voice room's mic seats (null in other rooms). */
    protected VoiceSeats voiceSeats;

    protected boolean cameraOn = false;

    protected boolean autoPlay = true;

    /**
     * Filled from the ACTMODE intent extra, default 0.
     */
    protected int actMode = 0;

    /**
     * True when the connection was picked up rather than made fresh: a helper already present in
     * onCreate, or the service reporting resumed.
     */
    protected boolean resumedFlag = false;
    /**
     * Filled from the room_mode intent extra, default 7.
     */
    protected int roomMode;


    /**
     * Created on first getMsgItems call and reused after that.
     */
    private ArrayList<RoomMsgItem> msgItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the service is started so the RoomServiceStatus reply to that start
        // can reach onRoomServiceStatus.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        if (!serviceBound) {
            if (RoomService.useService) {
                //开启service
                Intent intent = new Intent(this, RoomService.class);
                // The hash code tags the start request; onRoomServiceStatus ignores any status
                // whose hashCode does not match this instance.
                intent.putExtra("HASHCODE", this.hashCode());
                startService(intent);
            } else {
                // A helper already present when onCreate runs is rebound to this activity instead
                // of being replaced, and resumedFlag records that the connection was resumed.
                if (connectHelper == null) {
                    //链接房间
                    connectHelper = new RoomConnectHelper(this);
                    resumedFlag = false;
                } else {
                    connectHelper.rebindActivity(this);
                    resumedFlag = true;
                }
                // Mic and camera states are copied into the helper as they stand at this moment.
                connectHelper.setMicOn(micOn);
                connectHelper.setCameraOn(cameraOn);
            }
        }

        // Created before the admin load below, which calls roomManager.loadAdminList.
        roomManager = new RoomManager(this);
        super.onCreate(savedInstanceState);
        // In service mode the admin list is loaded later, once the service reports status 0 in
        // onRoomServiceStatus.
        if (!RoomService.useService) {
            loadAdminList();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A missing ROOMINFO extra leaves roomInfo null, which isOwner tolerates but getCoverUrl
        // and shareRoom do not.
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        viewerSource = intent.getStringExtra("VIEWERSOURCE");
        actMode = intent.getIntExtra("ACTMODE", 0);
        roomMode = intent.getIntExtra("room_mode", 7);
    }

    /**
     * Builds a fresh empty list and hands that same instance to the helper and to a running
     * service before roomManager fills it, so all holders see the loaded entries and later edits.
     * Calling it again replaces the shared list for every holder.
     */
    private void loadAdminList() {
        adminList = new ArrayList<>();
        if (connectHelper != null) {
            connectHelper.setAdminList(adminList);
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().setAdminList(adminList);
        }
        // Uses roomNumber, so it must run after parseIntent has filled that field.
        roomManager.loadAdminList(adminList, roomNumber);
    }

    /**
     * Returns false while adminList is still null, i.e. before any load or add.
     */
    protected final boolean isAdminUser() {
        return isAdmin(UserCache.getInstance().getCache().userid);
    }

    protected final boolean isAdmin(String userId) {
        return adminList != null && adminList.contains(userId);
    }

    protected final boolean isOwnerUser() {
        return isOwner(UserCache.getInstance().getCache().userid);
    }

    /**
     * Any exception, such as a null roomInfo or null roomInfo.userid, is swallowed and yields
     * false; a null userId also gives false.
     */
    protected final boolean isOwner(String userId) {
        try {
            if (roomInfo.userid.equals(userId)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * In service mode connectHelper is null, so only the toast and finish happen.
     */
    public void closeRoom() {
        showToast(getResources().getString(R.string.room_tip_force_close));
        if (connectHelper != null) {
            connectHelper.release();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no further bus events reach the activity while its parts are
        // released.
        EventBus.getDefault().unregister(this);
        if (voiceSeats != null) {
            voiceSeats.release();
        }
        if (connectHelper != null) {
            connectHelper.release();
        }
        if (RoomService.getInstance() != null) {
            RoomService.getInstance().unbindActivity(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomServiceStatus(RoomServiceStatus status) {
        // Several room activities can be registered at once; only the one whose hash code went
        // into the start intent proceeds.
        if (status.hashCode != hashCode()) {
            return;
        }
        // Mic and camera states are pushed on every matching status, not only on status 0.
        RoomService.getInstance().setMicOn(micOn);
        RoomService.getInstance().setCameraOn(cameraOn);
        // Status 0 is the ready case: it records resume, binds this activity, loads admins and
        // then calls onServiceReady. Other values only push the mic and camera states above.
        if (status.status == 0) {
            this.resumedFlag = status.resumed;
            RoomService.getInstance().bindActivity(this);
            loadAdminList();
            onServiceReady();
        }
    }

    /**
     * Hook for subclasses, called only on the service path after binding and the admin load.
     */
    protected void onServiceReady() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfoResult(RoomInfoData data) {
        roomInfo.showercateid = data.roomInfo.showercateid;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Falls back to the owner's avatar URL, built from userid and update_avatar_time, when
     * upload_cover is null, empty or ends with "default.jpg". For example, "x/default.jpg" gives
     * the avatar URL, while "x/cover1.jpg" is returned as is.
     */
    protected String getCoverUrl() {
        if (StringUtil.isEmptyOrNull(roomInfo.upload_cover)) {
            return ApiUrls.avatarUrl(roomInfo.userid, roomInfo.update_avatar_time);
        } else if (roomInfo.upload_cover.endsWith("default.jpg")) {
            return ApiUrls.avatarUrl(roomInfo.userid, roomInfo.update_avatar_time);

        } else {
            return roomInfo.upload_cover;
        }
    }

    /**
     * Passes the room's number, title, cover, owner nickname and audio flag to the route named
     * SHARECHOOSEACTIVITY. SHARE_ACTIVITY_NAME is added only for audio rooms.
     */
    public final void shareRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("SHOWTITLE", roomInfo.showtitle);
        intent.putExtra("SHAREPIC", ApiUrls.imageUrl(getCoverUrl()));
        intent.putExtra("NICKNAME", roomInfo.nickname);
        intent.putExtra("ISAUDIOROOM", audioRoom);
        intent.putExtra("MODE", 2);
        if (audioRoom) {
            intent.putExtra("SHARE_ACTIVITY_NAME", 1);
        }
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").navigate(this, intent);
    }


    public void onPkEnd(PKEndInfo info) {

    }

    public void onPkStart(PKStartInfo info) {

    }

    public void onPkTimeAddApply(PKTimeAddApplyInfo info) {

    }

    public void onPkApply(PKApplyInfo info) {

    }

    public void onPkValue(PKValueInfo info) {

    }

    /**
     * The current-user check comes first, so a welcome for the current user always goes to
     * onSelfWelcome even if its user number also matches roomNumber. Welcomes matching neither are
     * ignored.
     */
    public void onWelcome(WelcomInfo info) {
        if (UserCache.getInstance().getCache().userid.equals(info.getUserinfo().getUserid())) {
            onSelfWelcome();
        } else if (roomNumber.equals(info.getUserinfo().getUsernumber())) {
            onRoomWelcome();
        }
    }

    /**
     * Asks the seats for their status when the current user enters; overrides should call super to
     * keep this.
     */
    protected void onSelfWelcome() {
        if (voiceSeats != null) {
            voiceSeats.askStatus();
        }
    }


    protected void onRoomWelcome() {

    }

    /**
     * The seat refresh runs for every bye, before and apart from the self or room branch.
     */
    public void onBye(ByeInfo info) {
        if (voiceSeats != null) {
            voiceSeats.askStatus(); // a seat the leaver held is free now
        }
        if (UserCache.getInstance().getCache().userid.equals(info.getUserid())) {
            onSelfBye();
        } else if (roomNumber.equals(info.getUsernumber())) {
            onRoomBye();
        }
    }

    protected void onRoomBye() {

    }

    protected void onSelfBye() {

    }

    public void onPublicMsg(PublicMsg msg) {

    }

    public void onPrivateMsg(PrivateMsg msg) {

    }


    public void onRoomEnd() {

    }


    public void onRoomStart() {

    }

    public void onRoomStop() {

    }

    public void onRoomRefresh() {

    }

    public void onRoomResume() {

    }

    public void onRoomPause() {

    }

    public void onRoomReset() {

    }

    /**
     * The connection is released first, whatever the tag. A non-zero tag opens KickOutTipActivity
     * with the whole info, while tag 0 only shows its message as a toast.
     */
    public void onKickOut(KickOutInfo info) {
        if (connectHelper != null) {
            connectHelper.release();
        }
        if (info.getTag() != 0) {
            Intent intent = new Intent();
            intent.putExtra("KICKOUTINFO", info);
            KickOutTipActivity.start(this, intent);
        } else {
            showToast(info.getMsg());
        }
        // Pauses the calling thread for 500 ms before finish().
        if (shouldFinishOnKick()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            finish();
        }
    }

    /**
     * Subclasses return false to keep the screen open after a kick; the helper is still released.
     */
    protected boolean shouldFinishOnKick() {
        return true;
    }

    /**
     * Creates and shares the list the same way loadAdminList does, but without loading. A user
     * already present is not added twice.
     */
    public void onAddAdmin(AddAdmin addAdmin) {
        if (adminList == null) {
            adminList = new ArrayList<>();
            if (connectHelper != null) {
                connectHelper.setAdminList(adminList);
            }
            if (RoomService.isRunning()) {
                RoomService.getInstance().setAdminList(adminList);
            }
        }
        if (!adminList.contains(addAdmin.getUserid())) {
            adminList.add(addAdmin.getUserid());
        }
    }

    /**
     * Does nothing while the list is null or the user is not in it.
     */
    public void onDelAdmin(DelAdmin delAdmin) {
        if (adminList != null) {
            if (adminList.contains(delAdmin.getUserid())) {
                adminList.remove(delAdmin.getUserid());
            }
        }
    }

    public void onSgg(SGGInfo info) {

    }

    public void onSfm(SFMInfo info) {

    }

    public void onSan(SANInfo info) {

    }

    public void onUaa(UAAInfo info) {

    }

    public void onRoomClear() {

    }

    public void onSys(SYSInfo info) {

    }

    public void onUlt(ULTInfo info) {

    }

    public void onNoticeText(String text) {

    }

    public void onTipText(String text) {

    }

    public void onSystemText(String text) {

    }

    public void onBannerText(String text) {

    }

    public void onTitleText(String text) {

    }

    public void onStatusText(String text) {

    }

    public void onHintText(String text) {

    }

    public void onAlertText(String text) {

    }

    public void onEventText(String text) {

    }

    public void onCommandText(String text) {

    }

    public void onExtraText(String text) {

    }

    public void onRoomLeave() {

    }

    public void onKaiShouHu(KaiShouHuInfo info) {

    }

    public void onRoomUpdate() {

    }

    public void onRoomSwitch() {

    }

    /**
     * Forwarded only in voice rooms, where voiceSeats is set.
     */
    public void onMicStatus(MicStatusInfo info) {
        if (voiceSeats != null) {
            voiceSeats.onMicStatus(info);
        }
    }

    public void onOtoVideoStatus(OTOVideoStatusInfo info) {

    }

    public void onHbq(HBQInfo info) {

    }

    public void onHbf(HBFInfo info) {

    }

    public void onLianMaiRequest(LianMaiRequestInfo info) {

    }

    public void onOtoStart(OTOStartInfo info) {

    }

    public void onOtoTimeTip(OTOTimeTipInfo info) {

    }

    public void onPkOver(PkOverInfo pkOverInfo) {

    }

    public void onTeamPkUserLive(TeamPKUserLiveInfo info) {

    }

    public void onTeamPkUserDie(TeamPKUserDieInfo info) {

    }

    public void onTeamPkUserDanger(TeamPKUserDangerInfo info) {

    }

    public void onTeamPkSkill(TeamPKSkillInfo info) {

    }

    public void onTeamPkValue(TeamPKValueInfo info) {

    }

    public void onTeamPkLevel(TeamPKLevellInfo info) {

    }

    public void onTeamPkEnd(TeamPKEndInfo info) {

    }


    public void onXiaMai(XiaMaiInfo info) {
    }

    public void onShangMai(ShangMaiInfo shangMaiInfo) {

    }

    public void onMicApply(MicApplyInfo applyInfo) {

    }

    public void onShowPaySuccess(ShowPaySuccessInfo singlePayAgreeInfo) {

    }

    public void onVoiceType(VoiceTypeInfo info) {

    }

    public void onWanApply(WanApplyInfo info) {

    }

    public void onWanRefuse(WanRefuseInfo info) {

    }

    public void onGetTopAll(GetTopAllInfo info) {

    }

    public void onZhuChi(ZhuChiInfo info) {

    }

    public void onZhuChiApply(ZhuChiApplyInfo info) {

    }

    public void onRoomMute() {

    }

    public void onRoomHide() {

    }

    public void onRoomShow() {

    }

    public void onRoomReload() {

    }

    public void onSkk(SKKInfo info) {

    }

    public void onUserLianMaiApply(UserLianMaiApplyInfo info) {

    }

    public void onVideoCover(VideoCoverInfo info) {

    }

    public ArrayList<RoomMsgItem> getMsgItems() {
        if (msgItems == null) {
            msgItems = new ArrayList<>();
        }
        return msgItems;
    }

    public void onAlert(AlertInfo info) {

    }

    public void onLiveEvent(LiveEventInfo info) {

    }


    public void onTextWithFlag(String info, String tag, boolean birth) {

    }

    public void onTextToggle(String info, boolean flag) {

    }

    public void onFlagList(ArrayList<Boolean> flags) {

    }

    public void onRoomSetting(RoomSettingInfo info) {

    }

    public void onVerbose(VerboseInfo info) {

    }

    public void onRichTxt(RichTxtInfo info) {

    }

    public void onMarryLover(MarryLoverInfo info) {

    }

    public void onMarryMvp(MarryMvpInfo info) {

    }

    public void onMarryLoverValue(MarryLoverValueInfo info) {

    }

    public void onBeginPay(BeginPayInfo info) {

    }

    public void onMarryLoveResult(MarryLoveResultInfo info) {

    }

    public void onMarryEnd(MarryEndInfo info) {

    }

    public void onGameWin(GameWinInfo info) {

    }

    public void onHbfUpdate(HBFInfo info) {

    }

    public void onAdvList(ArrayList<RoomAdv> advs) {

    }

    public void onTopUsers(ArrayList<RoomTopUser> list) {

    }

    public void onTeamPkStart(TeamPkStartInfo info) {

    }

    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {

    }

    public void onTeamPkTeamMine(TeamPkTeamMineInfo info) {

    }

    public void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {

    }

    protected final void check4GTip() {
        // The tip shows only when the device is not on Wi-Fi and the cached user says it should be
        // shown.
        if (!SysUtil.isWifi(this) && UserCache.getInstance().getCache().shouldShow4GTip()) {
            show4GTip();
        }
    }

    private WifiStatusTipDialog networkDialog;

    private void show4GTip() {
        // The dialog is built once and reused on later calls; its listener keeps a reference to
        // this activity.
        if (networkDialog == null) {
            networkDialog = new WifiStatusTipDialog(this);
            networkDialog.setListener(new NetworkTipListener(this));
        }
        networkDialog.show();
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Posted after the base page-ready handling has run.
        MessageManager.postQueryUnRead();
    }

    protected String formatText(String text) {
        return TextFormatter.format(text);
    }


}
