/*
 * Screen where a user enters a mobile number, a verification code and a new password twice, then
 * submits them. Sending the code goes through CodeHelper and submitting goes through PwdSetter,
 * both created on first use. Neither returns a result directly; their progress comes back as
 * CodeStatusData and PwdData events handled on the main thread. The protected submit decides which
 * PwdSetter call is made, so an override can send the same fields to resetPwd instead of setPwd.
 */
package com.bratetix.commonapp.module.login.password.reset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.router.base.BaseActivity2;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPwdActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backIcon;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private TextView submitText;

    private CodeHelper codeSender; //验证码请求
    /**
     * Kept after first use so PwdSetter's idle flag ignores further taps while a request is
     * running.
     */
    private PwdSetter pwdSetter;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.et_pwd_confirm);
        submitText = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setpwd);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_sendcode) {
            sendCode();
        } else if (id == R.id.tv_submit) {
            // Only the code is checked here; PwdSetter checks the password fields, and neither
            // checks the mobile number.
            String code = codeEdit.getText().toString();    //验证码
            if (StringUtil.isEmptyOrNull(code)) {
                showToast(getResources().getString(R.string.Regist_tip_code));
                return;
            }
            submitPwd();
        }
    }


    private void sendCode() {
        if (codeSender == null) {
            codeSender = new CodeHelper(getApplication());
        }
        codeSender.sendCode(mobileEdit.getText().toString());
    }

    private void submitPwd() {
        if (pwdSetter == null) {
            pwdSetter = new PwdSetter(getApplication());
        }
        String pwd = pwdEdit.getText().toString();
        String confirmPwd;
        // pwdConfirmEdit is null only if the layout has no et_pwd_confirm; then the password is
        // its own confirmation and always passes PwdSetter's equality check.
        if (pwdConfirmEdit != null) {
            confirmPwd = pwdConfirmEdit.getText().toString();
        } else {
            confirmPwd = pwd;
        }
        submit(pwdSetter, mobileEdit.getText().toString(), codeEdit.getText().toString(), pwd, confirmPwd);
    }

    /**
     * Sends what the screen collects: here the logged-in user sets the password.
     */
    protected void submit(PwdSetter setter, String mobile, String code, String pwd, String confirmPwd) {
        setter.setPwd(mobile, code, pwd, confirmPwd);
    }


    /**
     * Status 2 writes the countdown text from data.time onto the send button and 3 puts back the
     * normal label; 4 to 6 report network, server-message and parse errors.
     */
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
        } else if (data.status == 4) {
            showNetError();
        } else if (data.status == 5) {
            showMessage(data.msg);
        } else if (data.status == 6) {
            showParseError();
        }
    }

    /**
     * Statuses 0 to 4 come from a request PwdSetter started, so every one after 0 dismisses the
     * progress that 0 showed. 8 (an empty password or confirmation) and 6 (a mismatch) are posted
     * before any request, so they show a tip without touching the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdStatus(PwdData data) {

        switch (data.status) {
            case 0:
                showProgress();
                break;
            case 1:
                dismissProgress();
                showNetError();
                break;
            case 2:
                dismissProgress();
                showParseError();
                break;
            case 3:
                dismissProgress();
                showMessage(data.msg);
                break;
            // On 4 the server accepted the password, so the screen closes after the success toast.
            case 4:
                dismissProgress();
                showToast(getResources().getString(R.string.SetPwd_tip_success));
                finish();
                break;
            case 8:
                showToast(getResources().getString(R.string.SetPwd_tip_pwd));
                break;
            case 6:
                showToast(getResources().getString(R.string.SetPwd_tip_pwdconfirm));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so events posted while the base class sets up
        // the screen are already delivered here.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * A null intent becomes an empty one; setClass retargets any given intent to this screen while
     * keeping its extras.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SetPwdActivity.class);
        activity.startActivity(intent);
    }
}
