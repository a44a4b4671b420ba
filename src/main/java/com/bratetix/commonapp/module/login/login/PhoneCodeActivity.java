/*
 * Screen where the user types the code sent to the phone number passed in the intent extra "data".
 * When the code view reports complete input, VerifyCodeListener starts a phone login tagged with
 * this activity's hashCode. The LoginData result comes back over EventBus, and success closes the
 * page. The screen also updates the resend text from countdown events and shows a new-device
 * warning for any String event.
 */
package com.bratetix.commonapp.module.login.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonapp.widget.view.VerifyCodeView;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneCodeActivity extends BaseRouterActivity implements BaseActivity2 {
    /**
     * Set from hashCode() in onCreate and used to recognise this page's own login events.
     */
    int sessionId;
    String phone;
    VerifyCodeView verifyCodeView;
    private TextView sendCodeText;
    private TextView phoneNumberText;
    /**
     * Created by VerifyCodeListener on the first complete input and reused after that.
     */
    LoginHelper loginHelper;


    private CommonTipDialog errorDialog;

    private void showErrorDialog(String msg) {
        // The dialog is built once and reused; only its message changes.
        if (errorDialog == null) {
            errorDialog = new CommonTipDialog(this);
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }

    public void finishPage(View view) {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        verifyCodeView.setInputCompleteListener(new VerifyCodeListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(String event) {
        // Every String event, whatever its content, takes the default branch and shows the same
        // warning.
        switch (event) {
            default:
                showErrorDialog("您的账号在新的设备登录,如非本人登录请修改密码");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        if (sendCodeText == null) {
            return;
        }
        // Status 2 shows the remaining time in the countdown text, status 3 clears it, and any
        // other status leaves it as it is.
        if (data.status == 2) {

            sendCodeText.setText(String.format(getString(R.string.Login_txt_tip_3), data.time));
        } else if (data.status == 3) {
            sendCodeText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so the subscription lasts
        // as long as the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        sessionId = hashCode();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginData data) {
        // Only react to login requests started by this page
        if (data.hashCode != sessionId) {
            return;
        }
        // Other statuses, such as NETERROR or APIERROR, get no reaction on this page.
        if (data.status == LoginData.SUCCESS) {
            showToast("验证成功");
            finish();
        }
    }

    @Override
    protected void readIntentData(Intent intent) {
        super.readIntentData(intent);
        phone = intent.getStringExtra("data");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Hide the middle four digits of the phone number
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        String tip_2 = String.format(getString(R.string.Login_txt_tip_2), maskedPhone);
        if (!StringUtil.isEmptyOrNull(tip_2)) {
            phoneNumberText.setText(tip_2);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one before the target class is set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PhoneCodeActivity.class);
        activity.startActivity(intent);
    }
}
