/*
 * Binds a mobile number to the account. Tapping send-code creates a CodeHelper on first use and
 * asks it to send a code to the typed number; its progress comes back as CodeStatusData events
 * that drive toasts and the button label. Submit posts the number and the code to usersBind with a
 * progress dialog. On an api_code of "200" it toasts, asks for a fresh user query and closes. The
 * EventBus subscription lives from onCreate to onDestroy, where the CodeHelper is also released.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds a mobile number to the account (BINDMOBILE: settings, the personal functions, and the home
 * when the config forces a bound mobile): the number and the SMS code sent to it go to v6/users/bind;
 * once bound the user is queried again, so UserCache.bindmobile shows the number.
 */
public class BindMobileActivity extends BaseTitleActivity implements BaseActivity2 {
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    /**
     * Stays null until the first send-code tap, which is why onDestroy checks it before release.
     */
    private CodeHelper codeSender;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        sendCodeText = findViewById(R.id.tv_sendcode);
        findViewById(R.id.iv_back).setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_sendcode) {
            if (codeSender == null) {
                codeSender = new CodeHelper(getApplication());
            }
            // The number goes as typed, with no check on this screen.
            codeSender.sendCode(mobileEdit.getText().toString());
        } else if (id == R.id.tv_submit) {
            bind(mobileEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    private void bind(String mobile, String code) {
        // Only the code is checked here; an empty code stops the request with a toast.
        if (StringUtil.isEmptyOrNull(code)) {
            showToast(getResources().getString(R.string.Regist_tip_code));
            return;
        }
        // Paired with dismissProgress in both the failure and the success paths, each run on the
        // main thread.
        showProgress();
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("mobile", mobile);
        params.add("code", code);
        HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersBind, params, new HttpListener() {
            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                runOnUiThread(() -> {
                    dismissProgress();
                    showNetError();
                });
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                // A JsonParseException leaves parsed null, which the UI step shows as a network
                // error, just like a failed request.
                ResponseResult parsed;
                try {
                    parsed = new Gson().fromJson(result, ResponseResult.class);
                } catch (JsonParseException e) {
                    parsed = null;
                }
                // A final copy, so the lambda can read it.
                final ResponseResult response = parsed;
                runOnUiThread(() -> {
                    dismissProgress();
                    if (response == null) {
                        showNetError();
                    } else if ("200".equals(response.getApi_code())) {
                        showToast(getResources().getString(R.string.start_bind_ok));
                        // Asks for the user again before closing, so other screens can see the
                        // bound number.
                        UserActionManager.requestUserQuery();
                        finish();
                    } else {
                        showMessage(response.getMsg());
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        if (data.status == 0) {
            showToast(getResources().getString(R.string.Regist_tip_mobile));
        } else if (data.status == 1) {
            showToast(getResources().getString(R.string.Regist_tip_codeok));
        } else if (data.status == 2) {
            sendCodeText.setText(data.time);
        } else if (data.status == 3) {
            sendCodeText.setText(getResources().getString(R.string.Regist_txt_getcode));
        } else if (data.status == 5) {
            showMessage(data.msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the helper only if a code was ever requested.
        if (codeSender != null) {
            codeSender.release();
        }
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BindMobileActivity.class);
        activity.startActivity(intent);
    }
}
