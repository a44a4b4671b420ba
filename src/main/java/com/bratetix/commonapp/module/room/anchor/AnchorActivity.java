/*
 * Abstract broadcaster-side room activity that tracks a show from start to finish. It reads launch
 * extras and applies a start-show result, which may come serialized in the launch intent or posted
 * on the EventBus. Applying a result records the start time and the whiteboard, shares any room
 * password and, in pay mode, counts one of the two readiness signals; the other comes from
 * onSelfWelcome. When a started show is finished with micOn false, it ends the show and opens a
 * summary screen with points, fans, viewers and the formatted on-air time.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.anchor.finish.FinishShowActivity;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.router2.ActivityRouter;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AnchorActivity extends RoomActivity {
    /**
     * Read from the "start_show_result" extra; initShowInfo applies it when it is non-null.
     */
    protected StartShowResult startShowResult;

    protected String gameId;

    protected boolean isStopped = false;

    protected String title;
    protected String tagId;
    protected String roomPwd;
    protected String cityName;
    protected String latitude;
    protected String longitude;
    /**
     * Passed to toggleLxgb on every initStreamer call; false unless a subclass sets it first.
     */
    protected boolean micEnabled = false;
    protected boolean enableLocation;
    protected boolean payMode;
    protected String viewerCount;
    /**
     * Millisecond timestamp taken when a start result is applied; finish subtracts it from the
     * current time.
     */
    private long startTime;
    private String totalPoint;
    private String fansCount;
    private String streamMode; // 流状态
    /**
     * Set once a start result is applied; it stops initShowInfo from running again and makes
     * finish show the summary.
     */
    protected boolean isStarted = false;
    protected boolean isPaused = false;
    /**
     * Last password handed to sharePassword, so the same password does not open the share screen
     * twice.
     */
    private String lastPassword;
    private int readyCount = 0;

    /**
     * In pay mode, applyStartShowResult or onStartShowResult and onSelfWelcome each add one; the
     * second call, in either order, fires onReady, and so does any later call because the count is
     * never reset.
     */
    private void checkReady() {
        readyCount++;
        if (readyCount >= 2) {
            connectHelper.onReady();
        }
    }

    /**
     * Marks the show paused and ends it through roomManager; both stream modes make the same call,
     * and finish calls this before building the summary.
     */
    protected void loadAdminList() {
        isPaused = true;
        if ("voice".equals(streamMode)) {
            roomManager.endShow();
        } else {
            roomManager.endShow();
        }
    }

    /**
     * Calls the superclass finish directly, so none of the summary logic in this class's finish
     * runs.
     */
    protected void show4GTip() {
        super.finish();
    }


    /**
     * Point and fan totals are snapshotted from the user cache here; these are the values finish
     * reports. A non-empty title or tag from the intent overrides the room's own values.
     */
    protected void initShowInfo() {
        if (isStarted) {
            return;
        }
        isPaused = false;

        UserCache userCache = UserCache.getInstance().getCache();
        totalPoint = userCache.totalpoint;
        fansCount = userCache.fans_num;
        if (startShowResult != null) {
            applyStartShowResult(startShowResult);
        }
        if (roomInfo != null) {
            if (!StringUtil.isEmptyOrNull(title)) {
                roomInfo.showtitle = title;
            }
            if (!StringUtil.isEmptyOrNull(tagId)) {
                roomInfo.showercateid = tagId;
            }

        }

    }

    /**
     * The equals call needs a non-null password; both callers check it for emptiness first.
     * roomInfo.showtitle is read at the moment of sharing.
     */
    protected void sharePassword(String roomPwd) {
        if (roomPwd.equals(lastPassword)) {
            return;
        }
        lastPassword = roomPwd;
        Intent intent = new Intent();
        UserCache userCache = UserCache.getInstance().getCache();
        intent.putExtra("NICKNAME", userCache.nickname);
        intent.putExtra("ROOMNUMBER", userCache.usernumber);
        intent.putExtra("ROOMPWD", roomPwd);
        intent.putExtra("SHOWTITLE", roomInfo.showtitle);
        ActivityRouter.getActivity("PWDSHAREACTIVITY")
                .startActivity(this, intent);
    }

    protected void startVoiceMode() {
        // Must be set before initShowInfo runs, because loadAdminList later reads it.
        streamMode = "voice";
        initShowInfo();
    }


    /**
     * The RoomManager is created lazily and kept, but the mic toggle is applied again on every
     * call.
     */
    protected final void initStreamer() {
        if (roomManager == null) {
            roomManager = new RoomManager(this);
        }
        roomManager.toggleLxgb(micEnabled);
    }

    /**
     * Performs the same steps as onStartShowResult without the error check. The password is shared
     * if the room already has one, even when the result carries none.
     */
    protected void applyStartShowResult(StartShowResult result) {
        isStarted = true;
        startTime = DateUtil.getCurrentMS();
        roomInfo.witeboard = result.whiteboard;

        if (result.hasPwd()) {
            roomInfo.pwd = result.roompwd;
        }
        if (!StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            sharePassword(roomInfo.pwd);
            onPwdChanged(roomInfo.pwd);
        }
        if (payMode) {
            checkReady();
        }
    }

    /**
     * No-op hook, called after a non-empty password has been shared.
     */
    protected void onPwdChanged(String pwd) {

    }


    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        readAnchorExtras(intent);
    }

    /**
     * Absent string extras become null; location defaults to enabled and pay mode to off.
     */
    protected void readAnchorExtras(Intent intent) {
        gameId = intent.getStringExtra("GAMEID");
        title = intent.getStringExtra("TITLE");
        tagId = intent.getStringExtra("TAGID");
        roomPwd = intent.getStringExtra("ROOMPWD");
        cityName = intent.getStringExtra("CITYNAME");
        latitude = intent.getStringExtra("LOCATION_LAT");
        longitude = intent.getStringExtra("LOCATION_LNG");
        enableLocation = intent.getBooleanExtra("ENABLELOCATION",true);
        payMode = intent.getBooleanExtra("ISPAYMODE", false);
        startShowResult = (StartShowResult) intent.getSerializableExtra("start_show_result");
    }

    @Override
    public void finish() {
        // The summary appears only when the show started and micOn is false; super.finish runs in
        // every case.
        if (isStarted && !micOn) {
            loadAdminList();
            // For example, a show lasting 5,430,000 ms is reported as 1 hour and 30 minutes.
            long timer = DateUtil.getCurrentMS() - startTime;
            String result = formatOnlineTime(timer);
            Intent intent = new Intent();
            intent.putExtra("POINT", totalPoint);
            intent.putExtra("FANSCOUNT", fansCount);
            intent.putExtra("VIEWERCOUNT", viewerCount);
            intent.putExtra("KAIBO_TIMELONG", result);
            FinishShowActivity.launch(this, intent);
        }
        super.finish();
    }


    /**
     * Delivered on the main thread. On an error it toasts and finishes; if the show had not
     * started yet, finish skips the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartShowResult(StartShowResult result) {
        if (result.isStartError()) {
            showToastShort(result.getErrorMsg(getResources()));
            finish();
            return;
        }
        isStarted = true;
        startTime = DateUtil.getCurrentMS();
        roomInfo.witeboard = result.whiteboard;

        if (result.hasPwd()) {
            roomInfo.pwd = result.roompwd;
        }
        if (!StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            sharePassword(roomInfo.pwd);
            onPwdChanged(roomInfo.pwd);
        }
        if (payMode) {
            checkReady();
        }
    }


    /**
     * Second readiness signal for checkReady in pay mode.
     */
    @Override
    protected void onSelfWelcome() {
        super.onSelfWelcome();
        if (payMode) {
            checkReady();
        }
    }

    /**
     * Splits the duration into whole hours and leftover whole minutes and drops seconds: 5,430,000
     * ms gives 1 hour, then 1,830,000 / 60,000 = 30 minutes. The hour text is added only when the
     * hours count is positive, while the minute text is always added, so 45 seconds gives "0"
     * minutes. The product of the hour length and the hours count is computed as a long.
     */
    private String formatOnlineTime(long mills) {
        int minute = 1000 * 60;
        int hour = 1000 * 60 * 60;
        int hours = new Long(mills / hour).intValue();
        int minutes = new Long((mills - (hour * (long) hours)) / minute).intValue();

        String result = "";
        if (hours > 0) {
            result += String.format(getResources().getString(R.string.kaibo_onlinetime_format_hour), String.valueOf(hours));
        }

        result += String.format(getResources().getString(R.string.kaibo_onlinetime_format_minute), String.valueOf(minutes));

        return result;
    }

    /**
     * Replaces whatever password came in the intent with a flag: "1" when a password exists and
     * "0" otherwise.
     */
    protected void setRoomPwdFlag(boolean has) {
        roomPwd = "0";
        if (has) {
            roomPwd = "1";
        }
    }
}
