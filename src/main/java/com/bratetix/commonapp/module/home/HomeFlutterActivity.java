/*
 * Main home screen hosted in Flutter, built on BaseFlutterActivity. onCreate runs a one-time
 * startup chain: first-launch tips, a single notification prompt, the terms screen, a JS-call
 * screen and background data loads. That chain ends by posting a version-check request whose
 * answer comes back through EventBus. Each onResume repeats lighter checks: unread and pinned
 * conversations, pay state, the launch tip, mobile binding and user status. A back press never
 * finishes the screen; two presses within two seconds send the user to the launcher. A UserOutData
 * event finishes it and marks the exit, so onDestroy posts FinishMainEvent only when the activity
 * ends for another reason.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.cache.userlaunch.NotifyCheck;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.gift.GiftListManager;
import com.bratetix.commonapp.module.home.event.FinishMainEvent;
import com.bratetix.commonapp.module.home.event.SelectedPositionHolder;
import com.bratetix.commonapp.module.js.JsCallActivity;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.setting.dialog.LogoutDialog;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.versioncheck.ApkDownloadHelper;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.module.zuojia.ZuoJiaManager;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonapp.widget.dialog.web.HomeWebTipActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.plugin.common.MethodCall;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFlutterActivity extends BaseFlutterActivity {

    /**
     * Window in milliseconds: a second back press arriving within it moves the app to the
     * launcher.
     */
    private static final long EXIT_INTERVAL = 2000L;
    private FriendListManager followService;
    private ConfigCache configCache;
    /**
     * Set by onUserOut just before finish(), so that onDestroy skips posting FinishMainEvent on a
     * logout exit.
     */
    private boolean userOut;
    private LogoutDialog notifySettingDialog;
    /**
     * Created lazily in loadStartupData. It is a cached pool, so a submitted task gets a thread
     * without queueing behind others.
     */
    private ExecutorService executor;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime = 0;
    /**
     * True from the moment runStartupChecks posts its version request until an answer with status
     * 1 or 2 arrives. After that, further answers are ignored.
     */
    private boolean checkingVersion;

    /**
     * Runs on every resume, not only at start. The launch tip screen opens whenever the tip cache
     * reports isNoUse.
     */
    private void showLaunchTipAndCheckMobile() {
        final TipCache tipCache = TipCache.getCache(getApplication());
        if (tipCache.isNoUse()) {
            Intent intent = new Intent();
            intent.putExtra("TIPTXT", tipCache.app_launch_tip);
            TipNoCloseActivity.start(this, intent);
        }

        // The config is loaded on the first resume and then kept in this field.
        if (configCache == null) {
            configCache = ConfigCache.getCache(getApplication());
        }
        // When the config does not force a bound mobile, the login state is cleared on each
        // resume.
        if (!configCache.forceMobile) {
            App.getApp().getLoginState().clear();
        } else {
            // 强制绑定手机号时，未绑定则跳转到绑定页面
            if (!App.getApp().getLoginState().skipBindMobile) {
                // A user who has not skipped binding and has an empty or null bindmobile is sent
                // to the bind screen again on every resume until one is set.
                if (StringUtil.isEmptyOrNull(UserCache.getInstance().getCache().bindmobile)) {
                    ActivityRouter.getActivity("BINDMOBILEACTIVITY").start(this, null);
                }
            }
        }
    }

    /**
     * Acts only when LaunchCheck reports a first launch. It shows the home tip if one exists,
     * opens the recommend editor when the user cache asks for it, and notifies ApkDownloadHelper.
     */
    private void checkFirstLaunch() {
        if (LaunchCheck.isFirstLaunch(getApplication())) {
            TipCache tipCache = TipCache.getCache(getApplication());
            if (tipCache.hasHomeTip()) {
                showHomeTip(tipCache.home_tip);
            }
            if (UserCache.getInstance().getCache().shouldShowRecommendPage()) {
                ActivityRouter.getActivity("EDITRECOMMENDACTIVITY").start(this, null);
            }
            if (App.getApp().getLoginState().shouldShowTip()) {
                getResources().getBoolean(R.bool.flav_show_leidauser);
            }
            ApkDownloadHelper.onFirstLaunch();
        }
    }

    /**
     * Reuses the Intent that started this activity and retargets it to JsCallActivity, so every
     * extra it carried is forwarded. setClass changes the Intent object that getIntent returns,
     * and this runs on every create.
     */
    private void openJsCall() {
        Intent intent = getIntent();
        intent.setClass(this, JsCallActivity.class);
        this.startActivity(intent);
    }

    private void askNotificationsOnce() {
        // 通知权限未开启时，只提示一次
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        if (!manager.areNotificationsEnabled()) {
            NotifyCheck notifyCheck = NotifyCheck.getCache(getApplication());
            if (!notifyCheck.checked) {
                showNotifySettingDialog();
                // The flag is saved right after the dialog is shown, whatever the user then
                // chooses. So the prompt appears at most once for as long as the saved flag stays
                // set.
                notifyCheck.checked = true;
                NotifyCheck.saveCache(getApplication(), notifyCheck);
            }
        }

    }

    /**
     * Opens the forced terms screen on each create until the terms cache records checked. Nothing
     * else in the startup chain waits for it.
     */
    private void openTermsUntilChecked() {
        TiaoKuanCheck tiaoKuanCheck = TiaoKuanCheck.getCache(getApplication());
        if (tiaoKuanCheck.checked) {
            return;
        } else {
            ForceTiaoKuanActivity.launch(this, null);
            return;
        }
    }

    private void runStartupChecks() {
        checkFirstLaunch();
        askNotificationsOnce();
        openTermsUntilChecked();
        openJsCall();
        loadStartupData();
        // checkingVersion is set before the post, so an answer delivered straight away is still
        // accepted by onVersionCheckStatus.
        checkingVersion = true;
        EventBus.getDefault().post(new VersionCheckStatus());
    }

    /**
     * The answer to the version check at start: a forced update opens the update screen, which
     * cannot be left. Checks the settings screen asks for are its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckStatus(VersionCheckStatus status) {
        // Status 1 or 2 ends the wait; any other status leaves checkingVersion set. For example,
        // status 1 only clears the flag, while status 2 with isForceUpDate also opens the update
        // screen.
        if (checkingVersion && (status.status == 1 || status.status == 2)) {
            checkingVersion = false;
            if (status.status == 2 && status.isForceUpDate) {
                ApkDownloadHelper.showUpdate(this, status);
            }
        }
    }

    /**
     * Fires refresh requests for follows, gifts, the ZuoJiaManager query and the user query, then
     * hands the cache clearing to a background thread.
     */
    private void loadStartupData() {
        cacheFollowList();
        GiftListManager.refresh();
        ZuoJiaManager.postQueryEvent();
        UserActionManager.requestUserQuery();


        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // 在后台清空个人功能缓存
        executor.submit(new PersonalFunSaveTask(this));
    }

    private void backToLauncher() {
        // Example: a press at 10000 ms toasts because 10000 - 0 > 2000, and it records 10000. A
        // press at 11500 is only 1500 later, so it goes to the launcher. A press at 14000 would be
        // 4000 after the recorded press, so it toasts again.
        if (DateUtil.getCurrentMS() - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = DateUtil.getCurrentMS();
            Toast.makeText(HomeFlutterActivity.this, getResources().getString(R.string.Main_tip_exit), Toast.LENGTH_SHORT).show();
        } else {
            // 不销毁本页面，而是直接置于后台
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    private void cacheFollowList() {
        // Runs only in builds where flav_cache_followlist is true. The manager is created once and
        // reused, and it requests follows with arguments 0 and 1000 for the current cached user
        // id.
        if (getResources().getBoolean(R.bool.flav_cache_followlist)) {
            if (followService == null) {
                followService = new FriendListManager(getApplication());
            }
            followService.loadFollows(0, 1000, UserCache.getInstance().getCache().userid);
        }
    }

    private void refreshMessageState() {
        // stopped comes from the base class. While it is set, message refreshes triggered by tab
        // changes or refreshMessages do no work; otherwise the unread count is queried and pinned
        // conversations reload.
        if (stopped) {
            return;
        }
        MessageManager.postQueryUnRead();
        loadTopConversations();
    }

    private void showNotifySettingDialog() {
        // A LogoutDialog serves as the confirm dialog here. It is built once, and its confirm
        // opens the notification settings through NotifySettingCallback.
        if (notifySettingDialog == null) {
            notifySettingDialog = new LogoutDialog(this);
            notifySettingDialog.setListener(new NotifySettingCallback(this));
        }
        notifySettingDialog.show();
    }

    private CommonTipDialog tipDialog;

    private void showHomeTip(String home_tip) {
        if (home_tip.startsWith("http")) {
            if (home_tip.toLowerCase().contains("jpg") || home_tip.toLowerCase().contains("png") || home_tip.toLowerCase().contains("gif") || home_tip.toLowerCase().contains("jpeg") || home_tip.toLowerCase().contains("jpg")) {
                Intent homeTipIntent = new Intent(this, HomeImgTipActivity.class);
                homeTipIntent.putExtra("PICPATH", home_tip);
                startActivity(homeTipIntent);
            } else {
                Intent homeTipIntent = new Intent(this, HomeWebTipActivity.class);
                homeTipIntent.putExtra("URL", home_tip);
                startActivity(homeTipIntent);
            }
        } else {
            if (tipDialog == null) {
                tipDialog = new CommonTipDialog(this);
            }
            tipDialog.setMessage(home_tip);
            tipDialog.show();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The data extra selects a tab and defaults to -1 when absent. Only values of 0 or more
        // post a SelectedPositionHolder for listeners.
        int data = intent.getIntExtra("data", -1);
        if (data >= 0) {
            SelectedPositionHolder holder = new SelectedPositionHolder();
            holder.selectedIndex = data;
            EventBus.getDefault().post(holder);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling is not called, so the back key never finishes this activity.
        backToLauncher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runStartupChecks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamicData(DeleteDynamicData data) {
        notifyPublishRefresh();
    }

    @Override
    protected void onDestroy() {
        if (!userOut) {
            EventBus.getDefault().post(new FinishMainEvent());
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message state refreshes first; then pay state, the launch tip and mobile check, and the
        // user status check run on every resume.
        refreshMessageState();
        onPayResumed();
        showLaunchTipAndCheckMobile();
        // A new UserActionManager is built on each resume just for this status check.
        UserActionManager manager = new UserActionManager(getApplication());
        manager.loadUserStatusCheck();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOut(UserOutData data) {
        userOut = true;
        finish();
    }

    @Override
    protected void refreshMessages() {
        super.refreshMessages();
        // After the base refresh, this also refreshes unread and pinned conversation state, unless
        // the activity is stopped.
        refreshMessageState();
    }


    @Override
    protected void onTabSelected(MethodCall methodCall) {
        super.onTabSelected(methodCall);
        // The call must carry an integer index, because it is unboxed to int here. Index 1 opens a
        // separate activity through the router instead of switching in place.
        int index = methodCall.argument("index");
        if (index == 1) {
            ActivityRouter.getActivity("MAINBACTIVITY").start(this, null);
        }
        refreshMessageState();
    }

}
