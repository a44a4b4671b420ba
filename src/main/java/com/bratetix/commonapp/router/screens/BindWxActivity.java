/*
 * Binds a WeChat account to the logged-in user. initData creates and initialises the
 * SdkLoginManager; the bind button starts its WeChat sign-in, and activity results are passed back
 * to it. The sign-in outcome arrives as an SdkLoginData event: on the accepted status the WeChat
 * identity is posted to usersOauth, and on success a user query is requested. The NotifyUserData
 * event that follows updates the nick shown and closes the screen once the bind has been accepted.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.event.SdkLoginData;
import com.bratetix.lsp.login.SdkLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.StringUtil;

/**
 * Binds WeChat to the logged-in user (the BINDWXACTIVITY key, from the settings' WeChat row and the
 * "bindweixin" function): the WeChat sign-in, then the oauth request with the user's token; once the
 * refreshed user shows the binding, the screen closes and the settings show the WeChat nick.
 */
public class BindWxActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    private TextView wxText;
    private SdkLoginManager sdkLoginManager;
    /**
     * Set only after the server accepts the bind, so onUserData closes the screen only for user
     * updates that arrive after a successful bind.
     */
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (sdkLoginManager != null) {
            sdkLoginManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindwx);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        wxText = (TextView) findViewById(R.id.tv_wx);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        // An optional TITLE extra replaces the default title.
        String title = getIntent().getStringExtra("TITLE");
        if (!StringUtil.isEmptyOrNull(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        WXOAuth wx = UserCache.getInstance().getCache().wxOAuth;
        // When the cached user has no WeChat, bindwx_none is shown instead of a nick.
        wxText.setText(wx == null ? getString(R.string.bindwx_none) : wx.nick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before any bind tap, since onClick calls loginWechat on this field.
        sdkLoginManager = new SdkLoginManager(getApplication());
        sdkLoginManager.init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_bind) {
            sdkLoginManager.loginWechat(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the manager, so a sign-in flow it started through an activity
        // result can complete.
        sdkLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    /** The WeChat sign-in's end: its user is bound to the logged-in one (sent with the token). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkLogin(SdkLoginData data) {
        // Status 3 only shows the failure toast; only status 2 together with platform 1 sends the
        // bind, and any other pair does nothing.
        if (data.sdk_status == 3) {
            showToast(getString(R.string.start_sdk_login_fail));
        } else if (data.sdk_status == 2 && data.sdk_platform == 1) {
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            // The unionid is sent as both external_uid and other; the avatar URL is encoded and
            // marked by urlencode_avatar "1".
            params.add("type", "4");
            params.add("external_uid", data.unionid);
            params.add("other", data.unionid);
            params.add("openid", data.openid);
            params.add("external_name", data.screen_name);
            params.add("avatar", StringUtil.encodeURL(data.profile_image_url));
            params.add("urlencode_avatar", "1");
            params.add("gender", data.gender);
            HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersOauth, params, new ServerAnswer<ResponseResult>(this, ResponseResult.class) {
                @Override
                void onOk(ResponseResult result) {
                    showToast(result.getApi_msg());
                    // Set before the query is requested, so the NotifyUserData event it triggers
                    // finds bound true and closes the screen.
                    bound = true;
                    UserActionManager.requestUserQuery();
                }
            });
        }
    }

    /** The refreshed user after the bind: its WeChat shows here, and the settings show it on resume. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserData(NotifyUserData data) {
        // A null WeChat in the update leaves the current text unchanged.
        WXOAuth wx = data.userCache.wxOAuth;
        if (wx != null) {
            wxText.setText(wx.nick);
        }
        if (bound) {
            finish();
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BindWxActivity.class);
        activity.startActivity(intent);
    }
}
