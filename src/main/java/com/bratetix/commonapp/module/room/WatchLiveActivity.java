/*
 * Routes a user into a room. It reads the launch extras, closes screens that would conflict, asks
 * for camera and microphone access, fetches room info if none was passed in, then applies pay,
 * password and block checks before starting the matching room screen. Control runs onAfterCreate,
 * closeConflictingActivities, checkPermissionsThenEnter, loadAndEnterRoom, enterRoom, with HTTP
 * and EventBus callbacks re-entering that chain. Video entries may first load a dynamic item and
 * resume from onDynanmicDetialResult. finishWithTransition is the single exit and runs at most
 * once.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.oto.call.activity.OtoCallActivity;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEntryTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeDialog;
import com.bratetix.commonapp.module.room.pwdroom.PasswordEntryActivity;
import com.bratetix.commonapp.module.room.viewer.LiveViewerActivity;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.room.viewer.game.GameRoomActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoViewerActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchLiveActivity extends BaseTransActivity {
    /**
     * A caller-supplied intent keeps its extras and only has its target class replaced.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, WatchLiveActivity.class);
        } else {
            intent.setClass(context, WatchLiveActivity.class);
        }
        context.startActivity(intent);
    }

    RoomInfo roomInfo;
    String roomNumber;
    /**
     * Set from the PWDENTRY extra, or forced true for video and secret entries, so enterRoom skips
     * the password screen.
     */
    private boolean pwdPassed = false;//是否已经验证过房间密码
    /**
     * One of the ACT_MODE_* values; -1 when the launch intent omits ACTMODE, and overwritten by
     * enterRoom when the room reports a casting, review or meeting mode.
     */
    private int actMode;
    private boolean onlyVoice = false;

    /**
     * Set only by the block-level check in enterRoom; true for block level "0", false for "2" or
     * any other value.
     */
    private boolean muted;

    public static final int ACT_MODE_NONE = 0;//正常模式
    public static final int ACT_MODE_XUANJUE = 1;//选角模式
    public static final int ACT_MODE_DIANPING = 2;//点评模式
    public static final int ACT_MODE_METTING = 3;//会议模式
    private int mode;
    public static final int ENTRY_MODE_NONE = 0;
    public static final int ENTRY_MODE_GAME = 1;
    public static final int ENTRY_MODE_VIDEO = 2;
    public static final int ENTRY_MODE_VOICE = 3;
    public static final int ENTRY_MODE_EXTRA = 4;
    public static final int ENTRY_MODE_OTO = 5;
    public static final int ENTRY_MODE_SECRET = 6;


    private User userInfo;
    private String price;

    /**
     * Chooses which room screen is opened. enterRoom may promote ENTRY_MODE_NONE to
     * ENTRY_MODE_VOICE for voice or audio rooms.
     */
    private int entryMode = ENTRY_MODE_NONE;
    private String dynamicId;
    private DynamicManager dynamicLoader;
    private RxPermissions permissionHelper;
    /**
     * When true, screens that would otherwise conflict are kept as pending activities, and this
     * activity stays open after launching a viewer or password screen.
     */
    private boolean quickSkip = false;
    /**
     * Becomes true for video and secret entries, for shoufei_type "2", or when the config cache
     * allows the user's level into pay rooms; without it enterRoom stops at the pay tip.
     */
    boolean paid = false;
    /**
     * Activities kept alive during a quick skip; finished together by finishPendingActivities when
     * this activity leaves.
     */
    private ArrayList<Activity> pendingActivities;
    private String thisCover;
    private String videoCover;
    private PayModeDialog payModeDialog;
    private DynamicItem dynamicItem;
    private PayEntryTipShowData payTipData;
    private String videoPath;
    private String viewerSource;
    /**
     * Guard for finishWithTransition; reset in onAfterCreate.
     */
    private boolean finishing = false;

    private String remoteUser;
    private String remoteNick;

    private ImageView coverView;
    /**
     * Layout code derived from guest_mic_num by setRoomModeFromMic; stays 0 when no act mode
     * applies.
     */
    private int roomMode;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_watchlive);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        coverView = (ImageView) findViewById(R.id.iv_cover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber methods below are in place for any
        // event posted while creation runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes any activities still held for a quick skip; it does nothing if
        // finishWithTransition already cleared them.
        finishPendingActivities();
        super.onDestroy();
    }

    /**
     * Runs on an EventBus background thread, so requestRoomInfo, and the HTTP request it starts,
     * are issued from that thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDynanmicDetialResult(DynamicDetailData loadData) {
        DynamicItem item = loadData.dynamic;
        // A null dynamic only closes this screen when the failed load is for this activity's own
        // dynamicId; results for other ids are ignored.
        if (item == null) {
            if (TextUtils.equals(dynamicId, loadData.dynamicid)) {
                finish();
            }
        } else {
            // Only the first successful result is used, so a repeated event cannot start a second
            // room-info request.
            if (dynamicItem == null) {
                dynamicItem = item;
                requestRoomInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextActivityOk(WatchliveClearData d) {
        // Nothing is closed before room info exists, so an early clear event does not end an entry
        // still in progress.
        if (roomInfo == null) {
            return;
        }
        finishWithTransition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipEntry(PayEntryTipShowData data) {
        // The dialog and its PayModeCallback are created once and reused on later pay tips.
        if (payModeDialog == null) {
            payModeDialog = new PayModeDialog(this);
            payModeDialog.setListener(new PayModeCallback(this));
        }
        // Relies on roomInfo being set; the event comes from showPayTip, which enterRoom calls
        // only after assigning it.
        if ("2".equals(roomInfo.shoufei_type)) {
            payModeDialog.setTip(String.format(getResources().getString(R.string.payroom_price_tip_2), roomInfo.shoufei_price, TxtCache.getCache(getApplication()).balance_name));
        } else {
            payModeDialog.setTip(String.format(getResources().getString(R.string.payroom_price_tip), roomInfo.room_price, TxtCache.getCache(getApplication()).balance_name));
        }
        payModeDialog.show();
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        String extrasString = intent.getStringExtra("extraMap");
        // With no extraMap, every field comes from individual extras; otherwise only the room
        // number is read from the JSON map and all other fields keep their defaults.
        if (StringUtil.isEmptyOrNull(extrasString)) {
            roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
            roomNumber = intent.getStringExtra("ROOMNUMBER");
            pwdPassed = intent.getBooleanExtra("PWDENTRY", false);
            // Defaults to true, so quick skip is on unless the launcher turns it off.
            quickSkip = intent.getBooleanExtra("ROOMQUICKSKIP", true);
            actMode = intent.getIntExtra("ACTMODE", -1);
            mode = intent.getIntExtra("MODE", ENTRY_MODE_NONE);
            entryMode = intent.getIntExtra("MODE2", ENTRY_MODE_NONE);

            remoteUser = intent.getStringExtra("REMOTEUSER");
            remoteNick = intent.getStringExtra("REMOTENICK");

            videoPath = getIntent().getStringExtra("VIDEOPATH");
            userInfo = (User) intent.getSerializableExtra("USERINFO");
            price = intent.getStringExtra("PRICE");
            dynamicId = intent.getStringExtra("DYNAMICID");
            videoCover = intent.getStringExtra("VIDEOCOVER");
            thisCover = intent.getStringExtra("THISCOVER");
            viewerSource = intent.getStringExtra("VIEWERSOURCE");
            paid = intent.getBooleanExtra("PAYMODESURE", false);

            onlyVoice = intent.getBooleanExtra("ONLYVOICE", false);

        } else {
            try {
                JSONObject jsonObject = new JSONObject(extrasString);
                roomNumber = jsonObject.optString("roomnumber");
            } catch (JSONException je) {
                // A malformed extraMap leaves "-" as the room number, which is then sent to
                // get_room_info like any other value.
                roomNumber = "-";
            }
        }
    }

    private void addPendingActivity(Activity activity) {
        if (pendingActivities == null) {
            pendingActivities = new ArrayList<>();
        }
        pendingActivities.add(activity);
    }

    private void clearPasswordState() {

    }

    private String getStoredRoomPassword() {
        return null;
    }

    private boolean hasStoredRoomPassword() {
        return false;
    }


    private boolean closeConflictingActivities() {
        // Iterates over a copy because finishing activities may change the app's activity list
        // during the loop.
        ArrayList<Activity> list = new ArrayList<>(App.getApp().getActivities());
        if (entryMode == ENTRY_MODE_VIDEO) {
            for (Activity activity : list) {
            }
            return true;
        }

        // Starts true and becomes false only when a viewer or password screen is already open, no
        // stored password exists and quickSkip is false.
        boolean bingo = true;
        boolean hasStored = hasStoredRoomPassword();

        if (hasStored) {
            String sroomnumber = getStoredRoomPassword();
            if (!StringUtil.isEmptyOrNull(sroomnumber)) {
                // A stored number that matches this room counts as already paid and
                // password-verified; a different one clears the stored state.
                if (!roomNumber.equals(sroomnumber)) {
                    clearPasswordState();
                } else {
                    paid = true;
                    pwdPassed = true;
                }
            }
        }
        for (Activity activity : list) {
            // Any open anchor screen is always closed before entering as a viewer.
            if (activity instanceof AnchorActivity) {
                activity.finish();
                //关闭页面后结果重新置为true
                bingo = true;
            } else if (activity instanceof ViewerActivity || activity instanceof PasswordEntryActivity) {
                if (hasStored) {
                    activity.finish();
                    bingo = true;
                    continue;
                }
                // Kept open for now so the transition looks seamless; it is finished later through
                // finishPendingActivities.
                if (quickSkip) {
                    addPendingActivity(activity);
                    continue;
                }
                // Without quick skip, an already open viewer blocks the new entry: the user sees a
                // tip and this activity ends.
                showTip(getResources().getString(R.string.watchlive_tip_watching));
                finishWithTransition();
                bingo = false;
                break;
            }
        }
        return bingo;
    }

    private void finishPendingActivities() {
        if (ListUtil.isEmptyOrNull(pendingActivities)) {
            return;
        }
        // Each activity is removed from the app registry before finishing; an exception on one is
        // swallowed so the rest are still closed.
        for (Activity activity : pendingActivities) {
            try {
                overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
                App.getApp().removeActivity(activity);
                activity.finish();
            } catch (Exception e) {

            }
        }
        // Clearing makes a second call, for example from onDestroy after finishWithTransition, a
        // no-op.
        pendingActivities.clear();
    }

    public void requestRoomInfo() {
        // Video entries that have a dynamicId but no item yet load the item first;
        // onDynanmicDetialResult stores it and calls back here to continue.
        if (entryMode == ENTRY_MODE_VIDEO) {
            if (dynamicItem == null && dynamicId != null) {
                requestDynamicDetail();
                return;
            }
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.setMethod("get_room_info");
        params.put("roomnumber", roomNumber);
        String url = ApiUrls.apiBaseUrl + "iumobile/apis/index.php?";
        // The room number travels as a "roomnumber" form field with method get_room_info; the
        // reply goes to RoomInfoCallback, which ends in enterRoom or finishes.
        HttpHelper.getInstance(getApplication()).post(url, params, new RoomInfoCallback(this));
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The cover is only shown while a quick skip is in progress and a cover name was passed.
        if (coverView != null && quickSkip && !StringUtil.isEmptyOrNull(thisCover))
            ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(thisCover));
        finishing = false;
        // One-to-one calls compare the target room number with the cached user number; calling
        // yourself ends here with a tip.
        if (entryMode == ENTRY_MODE_OTO) {//只能跟非自己本人进行一对一
            UserCache cache = UserCache.getInstance().getCache();
            if (roomNumber.equals(cache.usernumber)) {
                showTip(getResources().getString(R.string.oto_self_tip));
                finishWithTransition();
                return;
            }
        }
        // False means closeConflictingActivities has already shown a tip and finished, so nothing
        // further runs.
        boolean finishExcuteed = closeConflictingActivities();
        if (finishExcuteed) {
            checkPermissionsThenEnter();
        }
    }

    /**
     * Static nested class holding the activity explicitly, so it has no implicit outer reference.
     */
    private static class PermissionObserver implements Observer<Boolean> {
        private final WatchLiveActivity activity;

        PermissionObserver(WatchLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Boolean granted) {
            // A grant continues into the room. A denial ends the entry without a message.
            // Subscribe, error and completion signals are ignored.
            if (granted) {
                activity.loadAndEnterRoom();
            } else {
                activity.finishWithTransition();
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    private void checkPermissionsThenEnter() {
        // Video entries only play content, so they skip the camera and microphone request.
        if (entryMode == ENTRY_MODE_VIDEO) {
            loadAndEnterRoom();
            return;
        }
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        // RxPermissions delivers one combined boolean for both permissions to the observer.
        permissionHelper.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(new PermissionObserver(this));
    }

    private static class RoomInfoCallback extends CallBack {
        private final WatchLiveActivity activity;

        RoomInfoCallback(WatchLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(CallMessage call, Throwable e) {
            // A failed room-info request ends the entry after showing the network error.
            activity.showNetError();
            activity.finishWithTransition();
        }

        @Override
        public void onSuccess(CallMessage call, String response) {
            RoomInfo info;
            // Only the parse step is guarded; enterRoom runs outside the try, so its own
            // exceptions are not reported as parse errors.
            try {
                info = new Gson().fromJson(response, RoomInfo.class);
            } catch (Exception e) {
                activity.showParseError();
                HttpHelper.getInstance(activity.getApplication()).reportError(call, response);
                activity.finishWithTransition();
                return;
            }
            activity.enterRoom(info);
        }
    }

    private void requestDynamicDetail() {
        if (dynamicLoader == null) {
            dynamicLoader = new DynamicManager(getApplication());
        }
        dynamicLoader.loadDetail(this, dynamicId);
    }

    final void loadAndEnterRoom() {
        // Room info passed in the intent is used as is; otherwise it is fetched, which calls
        // enterRoom again from RoomInfoCallback.
        if (roomInfo == null) {
            requestRoomInfo();
        } else {
            enterRoom(roomInfo);
        }
    }

    /**
     * Steps run in a fixed order: fill the room number, resolve the entry mode, apply
     * mode-specific grants, set the act mode, run the pay, password and block gates for non-root
     * users, then open the screen. Each gate can return early, so a later step runs only after
     * every earlier gate passes.
     */
    void enterRoom(RoomInfo info) {
        roomInfo = info;
        // The server may omit roomnumber, so the number this activity was launched with is used
        // instead.
        if (StringUtil.isEmptyOrNull(roomInfo.roomnumber)) {//房间号有可能为空
            roomInfo.roomnumber = roomNumber;
        }
        if (entryMode == ENTRY_MODE_NONE) {
            if ("voice".equals(roomInfo.room_type)) {
                entryMode = ENTRY_MODE_VOICE;
            }
        }
        // One-to-one calls bypass the pay, password and block checks and go straight to the call
        // screen.
        if (entryMode == ENTRY_MODE_OTO) {
            openSecretChatRoom();
            return;
        }
        if (entryMode == ENTRY_MODE_VIDEO) {
            paid = true;
            pwdPassed = true;
        }
        if (entryMode == ENTRY_MODE_SECRET) {
            paid = true;
            pwdPassed = true;
            roomInfo.voice_type = "secretchat";
        }
        // These checks run in sequence, so a room reporting several modes ends with the last
        // match; the meeting mode wins over the other two.
        if (roomInfo.isXuanJueMode()) {//选角模式
            actMode = ACT_MODE_XUANJUE;
            setRoomModeFromMic(roomInfo.guest_mic_num);
        }
        if (info.isDianPingMode()) {//点评模式
            actMode = ACT_MODE_DIANPING;
            setRoomModeFromMic(roomInfo.guest_mic_num);
        }
        if (info.isMetting()) {
            actMode = ACT_MODE_METTING;
            setRoomModeFromMic(roomInfo.guest_mic_num);
        }

        UserCache cache = UserCache.getInstance().getCache();
        // Root users skip all three gates below.
        if (!cache.isRootUser()) {
            if (info.isPayMode()) {//如果是付费房间
                // A shoufei_type of "2" counts as already paid; its price is shown only in the
                // pay-mode tip text.
                if ("2".equals(roomInfo.shoufei_type)) {
                    paid = true;
                }
                if (!paid) {
                    paid = ConfigCache.getCache(getApplication()).canEntryPayRoom(cache.getGuiZhuLevel());
                }
                // Still unpaid: the pay tip is posted as an event and entry stops until the pay
                // dialog's callback acts.
                if (!paid) {
                    showPayTip();
                    return;
                }
            }
            boolean needPassword = !StringUtil.isEmptyOrNull(info.pwd);
            if (needPassword && !pwdPassed) {
                // The password screen receives the paid flag and act mode so it can continue the
                // entry after verification.
                PasswordEntryActivity.launchVerify(this, info.pwd, info, thisCover, viewerSource, paid, ApiUrls.avatarUrl(info.userid, info.update_avatar_time), actMode);
                // With quick skip this activity stays behind the password screen; otherwise it
                // closes.
                if (!quickSkip) {
                    finishWithTransition();
                }
                return;
            }

            // Block level is only checked for ordinary, game and voice entries; video and secret
            // entries skip it.
            if (entryMode == ENTRY_MODE_NONE || entryMode == ENTRY_MODE_GAME
                    || entryMode == ENTRY_MODE_VOICE) {
                String blocklevel = roomInfo.blocklevel;
                // "0" continues silently. "1" ends the entry. "2" and any other value show the
                // silenced message but still enter.
                if ("0".equals(blocklevel)) {//没有被禁言或者踢出房间
                    muted = true;
                } else if ("1".equals(blocklevel)) {//禁止进入房间
                    showMessage(getResources().getString(R.string.room_check_kickout));
                    finishWithTransition();
                    return;
                } else if ("2".equals(blocklevel)) {//被禁言
                    muted = false;
                } else {
                    muted = false;
                }
                if (!muted) {
                    showMessage(getResources().getString(R.string.room_check_jinyan));
                }
            }
        }
        // A second voice promotion step, this time from isAudioRoom, run after the gates so those
        // checks used the original mode.
        if (entryMode == ENTRY_MODE_NONE) {
            if (roomInfo.isAudioRoom()) {
                entryMode = ENTRY_MODE_VOICE;
            }
        }
        // ENTRY_MODE_EXTRA matches no case here, so no room screen is opened and this activity
        // remains.
        switch (entryMode) {
            case ENTRY_MODE_NONE:
                openViewerRoom();
                break;
            case ENTRY_MODE_GAME:
                openGameRoom();
                break;
            case ENTRY_MODE_VIDEO:
                openVideoRoom();
                break;
            case ENTRY_MODE_VOICE:
                openVoiceRoom();
                break;
            case ENTRY_MODE_SECRET:
                openRemoteRoom();
                break;
        }
    }

    /**
     * Maps the guest mic count to a layout code: "2" gives 4, "4" gives 5, "6" gives 6, "8" gives
     * 7. Any other count leaves roomMode unchanged.
     */
    private void setRoomModeFromMic(String guest_mic_num) {
        switch (guest_mic_num) {
            case "2":
                roomMode = 4;
                break;
            case "4":
                roomMode = 5;
                break;
            case "6":
                roomMode = 6;
                break;
            case "8":
                roomMode = 7;
                break;
        }
    }

    private void showPayTip() {
        // One event object is reused; onShowPayModeTipEntry receives it on the main thread and
        // shows the dialog.
        if (payTipData == null) {
            payTipData = new PayEntryTipShowData();
        }
        EventBus.getDefault().post(payTipData);
    }

    private void openSecretChatRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERINFO", userInfo);
        intent.putExtra("PRICE", price);
        intent.putExtra("ONLYVOICE", onlyVoice);
        // The secret-chat screen gets the user and price extras and finishes this activity right
        // away.
        OtoCallActivity.launch(this, intent);
        finishWithTransition();
    }

    /**
     * Secret entries reuse the live viewer, adding the remote user and nickname extras.
     */
    private void openRemoteRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("REMOTEUSER", remoteUser);
        intent.putExtra("REMOTENICK", remoteNick);
        intent.putExtra("THISCOVER", thisCover);
        LiveViewerActivity.launch(this, intent);
        finishWithTransition();
    }

    private void openVoiceRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("THISCOVER", thisCover);
        LiveViewerActivity.launch(this, intent);
        finishWithTransition();
    }

    private void openViewerRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        // The quick-skip flag is passed on; in that case this activity stays open until a
        // WatchliveClearData event or another exit path closes it.
        intent.putExtra("ROOMQUICKSKIP", quickSkip);
        intent.putExtra("VIEWERSOURCE", viewerSource);
        intent.putExtra("THISCOVER", thisCover);
        intent.putExtra("room_mode", roomMode);
        intent.putExtra("ACTMODE", actMode);
        LiveViewerActivity.launch(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        if (!quickSkip) {
            finishWithTransition();
        }
    }


    private void openGameRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        GameRoomActivity.launch(this, intent);
        finishWithTransition();
    }

    private void openVideoRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("VIDEOPATH", videoPath);
        intent.putExtra("DYNAMICID", dynamicId);
        intent.putExtra("VIDEOCOVER", videoCover);
        intent.putExtra("ROOMQUICKSKIP", quickSkip);
        // The loaded dynamic item is passed so the video screen does not need to fetch it again.
        intent.putExtra("DYNAMIC", dynamicItem);
        VideoViewerActivity.launch(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        if (!quickSkip) {
            finishWithTransition();
        }
    }

    /**
     * Runs at most once per creation. It closes pending activities first, then removes this one
     * from the app registry before finishing.
     */
    final void finishWithTransition() {
        if (finishing) {
            return;
        }
        finishing = true;
        finishPendingActivities();
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        App.getApp().removeActivity(WatchLiveActivity.this);
        finish();
    }
}
