/*
 * Settings screen that shows the bound mobile and WeChat nick, three toggles (push, private,
 * protect), the total cache size, and rows that open other screens by router name. On refresh it
 * fills views from UserCache, and it queries the total cache size through CacheClearHelper. Switch
 * changes go through SwitchHelper; results come back as toggle events, whose handlers set the
 * switch without firing its listener and write the new value into UserCache. Cache size and
 * version-check results also arrive as main-thread EventBus events, so registration in onCreate
 * must precede them. Several rows are null-checked because the layout may leave them out.
 */
package com.bratetix.commonapp.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.setting.cachehelper.AllCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.CacheClearHelper;
import com.bratetix.commonapp.module.setting.dialog.LogoutDialog;
import com.bratetix.commonapp.module.setting.switchhelper.PrivateToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.ProtectToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.PushToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.versioncheck.ApkDownloadHelper;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.kyleduo.switchbutton.SwitchButton;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseTitleActivity implements BaseActivity2 {
    private ImageView backView;
    private TextView logoutText;
    private LinearLayout clearCacheLayout;
    private LinearLayout bindLayout;
    private LinearLayout setPwdLayout;
    private LinearLayout wxLayout;
    private TextView mobileText;
    private TextView wxText;
    private LinearLayout blackListLayout;
    private LinearLayout accountSafeLayout;
    private SwitchButton pushSwitch;
    private SwitchButton privateSwitch;
    private SwitchButton protectSwitch;
    private TextView cacheSizeText;
    private LinearLayout helpLayout;
    private LinearLayout updateLayout;
    private LinearLayout aboutLayout;
    private SwitchHelper switchHelper;
    private LogoutDialog logoutDialog;
    /**
     * Created on the first refresh and released in onDestroy only if it exists.
     */
    private CacheClearHelper cacheHelper;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // The dialog appears only when notifications are disabled for the app; with notifications
        // on, init does nothing.
        showIfNotificationsOff();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        logoutText = (TextView) findViewById(R.id.tv_loginout);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clearcacheLL);
        bindLayout = (LinearLayout) findViewById(R.id.bindLL);
        setPwdLayout = (LinearLayout) findViewById(R.id.setpwdLL);
        wxLayout = (LinearLayout) findViewById(R.id.wxLL);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        wxText = (TextView) findViewById(R.id.tv_wx);
        blackListLayout = (LinearLayout) findViewById(R.id.blackLL);
        accountSafeLayout = (LinearLayout) findViewById(R.id.accountanquanLL);
        pushSwitch = (SwitchButton) findViewById(R.id.sb_push);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);
        helpLayout = (LinearLayout) findViewById(R.id.helpLL);
        updateLayout = (LinearLayout) findViewById(R.id.updateLL);
        aboutLayout = (LinearLayout) findViewById(R.id.aboutLL);
        protectSwitch = (SwitchButton) findViewById(R.id.sb_account_protect);
        privateSwitch = (SwitchButton) findViewById(R.id.sb_private);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        backView.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        // These rows may be missing from the layout and are guarded; the back, logout, clear-cache
        // and about views and the push switch are used unguarded, so they must exist.
        if (bindLayout != null) {
            bindLayout.setOnClickListener(this);
        }
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }
        if (setPwdLayout != null) {
            setPwdLayout.setOnClickListener(this);
        }
        if (helpLayout != null) {
            helpLayout.setOnClickListener(this);
        }
        if (updateLayout != null) {
            updateLayout.setOnClickListener(this);
        }
        aboutLayout.setOnClickListener(this);
        if (blackListLayout != null) {
            blackListLayout.setOnClickListener(this);
        }
        if (accountSafeLayout != null) {
            accountSafeLayout.setOnClickListener(this);
        }

        // Listeners get the activity so they can call the package-private toggle methods;
        // programmatic updates use setCheckedNoEvent and so do not reach them.
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
        if (privateSwitch != null) {
            privateSwitch.setOnCheckedChangeListener(new PrivateSwitchListener(this));
        }
        if (protectSwitch != null) {
            protectSwitch.setOnCheckedChangeListener(new ProtectSwitchListener(this));
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        refreshAccountInfo();
        refreshCacheSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(AllCacheSizeData data) {
        cacheSizeText.setText(data.cacheSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Most rows open a screen looked up by its router name with no extra intent; the screen
        // itself stays open behind it.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_loginout:
                // Logout is handed entirely to UserOutData; this activity does not finish itself
                // here.
                new UserOutData().loginOut();
                break;
            case R.id.clearcacheLL:
                ActivityRouter.getActivity("CLEARCACHEACTIVITY").start(this, null);
                break;
            case R.id.bindLL:
                ActivityRouter.getActivity("BINDMOBILEACTIVITY").start(this, null);
                break;
            case R.id.wxLL:
                ActivityRouter.getActivity("BINDWXACTIVITY").start(this, null);
                break;
            case R.id.setpwdLL:
                ActivityRouter.getActivity("SETPWDACTIVITY").start(this, null);
                break;
            case R.id.blackLL:
                ActivityRouter.getActivity("BLACKLISTACTIVITY").start(this, null);
                break;
            case R.id.accountanquanLL:
                ActivityRouter.getActivity("ACCOUNTANQUANACTIVITY").start(this, null);
                break;
            case R.id.helpLL:
                ActivityRouter.getActivity("HELPACTIVITY").start(this, null);
                break;
            case R.id.updateLL:
                // The update check posts a VersionCheckStatus. Because this activity also
                // subscribes to that type, the posted object reaches onVersionUpdateStatus as
                // well, where only status 1 or 2 causes any action.
                checkVersionUpdate();
                break;
            case R.id.aboutLL:
                ActivityRouter.getActivity("ABOUTACTIVITY").start(this, null);
                break;
        }
    }

    private void showIfNotificationsOff() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();//获取是否正常开启通知
        if (!isOpened) {
            showLogoutDialog();
        }
    }

    private void checkVersionUpdate() {
        EventBus.getDefault().post(new VersionCheckStatus());
    }

    private void refreshAccountInfo() {
        // An empty or null mobile clears the text rather than showing a stale number.
        UserCache userCache = UserCache.getInstance().getCache();
        String mobile = userCache.bindmobile;
        if (mobileText != null) {
            if (StringUtil.isEmptyOrNull(mobile)) {
                mobileText.setText("");
            } else {
                mobileText.setText(mobile);
            }
        }
        WXOAuth wx = userCache.wxOAuth;
        // wxText is only touched when wxLayout exists, so a layout with the WeChat row must also
        // have tv_wx. With no binding the row stays enabled; once bound, canChange decides whether
        // it can still be tapped.
        if (wxLayout != null) {
            if (wx == null) {
                wxText.setText("");
                wxLayout.setEnabled(true);
            } else {
                wxText.setText(wx.nick);
                wxLayout.setEnabled(wx.canChange);
            }
        }

        // NoEvent keeps the restored state from being sent back out as a toggle request.
        pushSwitch.setCheckedNoEvent(userCache.ispushon);
        if (protectSwitch != null) {
            protectSwitch.setCheckedNoEvent(userCache.isprotecton);
        }
        if (privateSwitch != null) {
            privateSwitch.setCheckedNoEvent(userCache.isprivateon);
        }

    }

    private void showLogoutDialog() {
        // Built once and reused, so repeated calls show the same dialog with its listener attached
        // only once.
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(this);
            logoutDialog.setListener(new LogoutListener(this));
        }
        logoutDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdateStatus(VersionCheckStatus status) {
        // Status 1 shows a "not found" toast, status 2 opens the update prompt, and every other
        // value is ignored.
        switch (status.status) {
            case 1:
                SettingActivity.this.showToast(getResources().getString(R.string.Update_txt_unfind));
                break;
            case 2:
                ApkDownloadHelper.showUpdate(this, status);
                break;
        }
    }

    private void refreshCacheSize() {
        // Placeholder goes in before the query, so a fast result is not overwritten.
        cacheSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        if (cacheHelper == null) {
            cacheHelper = new CacheClearHelper(getApplication());
        }
        cacheHelper.queryAllCacheSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so that events from queries started during base
        // creation are not missed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregister first so late size, toggle or version events do not touch a closing screen.
        EventBus.getDefault().unregister(this);
        if (cacheHelper != null) {
            cacheHelper.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectToggle(ProtectToggleData data) {
        // Without the switch the handler returns early, so isprotecton in UserCache is left
        // unchanged as well.
        if (protectSwitch == null) {
            return;
        }
        protectSwitch.setCheckedNoEvent(data.isOn);
        // The cache is read, changed and saved back, keeping the stored value in step with the
        // switch for the next refreshAccountInfo.
        UserCache cache = UserCache.getInstance().getCache();
        cache.isprotecton = data.isOn;
        UserCache.getInstance().saveCache(cache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushToggle(PushToggleData data) {
        // The push switch is used unguarded, so it is expected in every layout.
        pushSwitch.setCheckedNoEvent(data.isOn);
        UserCache cache = UserCache.getInstance().getCache();
        cache.ispushon = data.isOn;
        UserCache.getInstance().saveCache(cache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateToggle(PrivateToggleData data) {
        if (privateSwitch == null) {
            return;
        }
        privateSwitch.setCheckedNoEvent(data.isOn);
        UserCache cache = UserCache.getInstance().getCache();
        cache.isprivateon = data.isOn;
        UserCache.getInstance().saveCache(cache);
    }

    /**
     * One SwitchHelper serves all three toggles and is created by whichever runs first.
     */
    void togglePush(boolean on) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        switchHelper.setPushSwitch(this, on);
    }

    /**
     * Turning protection on requires a bound mobile. When none is bound, a toast is shown, the switch
     * is turned back and no request is sent. Turning it off has no such check.
     */
    void toggleProtect(boolean on) {
        if (on) {
            if (StringUtil.isEmptyOrNull(UserCache.getInstance().getCache().bindmobile)) {
                showToast(getResources().getString(R.string.setting_protect_nomobile));
                // Example: with bindmobile empty, switching on shows the toast and resets the
                // switch to off without an event, so this method is not re-entered and no
                // SwitchHelper is created.
                protectSwitch.setCheckedNoEvent(false);
                return;
            }
        }
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        switchHelper.setProtect(this, on);
    }

    void togglePrivate(boolean on) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        switchHelper.setPrivacy(this, on);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one; otherwise the caller's extras are kept and only the
        // target class is set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
