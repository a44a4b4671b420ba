/*
 * Registration screen taking a mobile number, a verification code and a password. CodeHelper is
 * created and initialised in initData and released in onDestroy, and a tap on the send button asks
 * it for a registration code. Submitting hands the fields to RegistHelper. Results arrive as
 * CodeStatusData and RegistData events on the main thread. Once the base setup reports it has
 * finished, a ClauseTask is loaded on a background executor.
 */
package com.bratetix.commonapp.module.login.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.helper.login.clause.ClauseTask;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.router.base.BaseActivity2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistActivity extends BaseTitleActivity implements BaseActivity2 {

    /**
     * Built on first use in runRegistTask; onDestroy calls shutdownNow on it, which interrupts a
     * load that is still running.
     */
    private ExecutorService executor;
    /**
     * Created once with this activity and reused if the task runs again.
     */
    private ClauseTask registWorker;
    private ImageView backIcon;
    private EditText pwdEdit;
    // never bound here, so the password serves as its own confirmation
    private EditText pwdConfirmEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    private TextView submitText;

    private CodeHelper codeSender; //验证码请求
    private RegistHelper registRequester;

    /**
     * The clause task starts only after the base class finishes its setup, not during onCreate.
     */
    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        runRegistTask();
    }

    private void runRegistTask() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (registWorker == null) {
            registWorker = new ClauseTask(RegistActivity.this);
        }
        // registWorker.load runs off the main thread, and this executor is shut down in onDestroy.
        executor.submit(() -> {
            registWorker.load();
        });
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        submitText = (TextView) findViewById(R.id.tv_submit);
        ImageView ivClearMobile = (ImageView) findViewById(R.id.ivClearMobile);
        // Bound here instead of in initListeners; it only empties the mobile field and sends
        // nothing.
        ivClearMobile.setOnClickListener((v) -> mobileEdit.setText(""));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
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
            submitRegist();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // codeSender is created in initData, so until then a tap on the send button does nothing.
        if (codeSender == null) {
            return;
        }
        String mobile = mobileEdit.getText().toString();
        // Uses sendRegistCode, unlike the password screen, which calls sendCode.
        codeSender.sendRegistCode(mobile);
    }

    /**
     * 注册
     */
    private void submitRegist() {
        // Created on first submit and reused, so later submits go through the same RegistHelper.
        if (registRequester == null) {
            registRequester = new RegistHelper(getApplication());
        }
        String pwd = pwdEdit.getText().toString();
        String confirmPwd;
        if (pwdConfirmEdit != null) {
            confirmPwd = pwdConfirmEdit.getText().toString();
        } else {
            confirmPwd = pwd;
        }
        // The fifth argument is passed as null. No field is checked on this screen; statuses 5 to
        // 8 handled in onRegistStatus show tips for the mobile, code, password and confirmation.
        registRequester.regist(mobileEdit.getText().toString(), codeEdit.getText().toString(), pwdEdit.getText().toString(), confirmPwd, null);
    }

    /**
     * Status 2 shows the countdown from data.time on the send button and 3 restores its label; 4,
     * 5 and 6 report network, server-message and parse errors.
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
     * Statuses 1 to 3 dismiss the progress that 0 showed before reporting a failure. Statuses 5 to
     * 8 show a field tip without touching the progress, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistStatus(RegistData data) {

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
            case 4:
                // The registSuccess flag on the App is set before the screen finishes, so it is
                // already true once this activity is gone.
                App.getApp().getFlags().registSuccess = true;
                dismissProgress();
                finish();
                break;
            case 5:
                showToast(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 7:
                showToast(getResources().getString(R.string.Regist_tip_code));
                break;
            case 8:
                showToast(getResources().getString(R.string.Regist_tip_pwd));
                break;
            case 6:
                showToast(getResources().getString(R.string.Regist_tip_pwdconfirm));
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The init here pairs with release in onDestroy, and sendCode relies on this field being
        // set.
        if (codeSender == null) {
            codeSender = new CodeHelper(getApplication());
        }
        codeSender.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted during the base setup reach this
        // screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching this screen while its helpers are
        // released and the executor is stopped.
        EventBus.getDefault().unregister(this);
        if (codeSender != null) {
            codeSender.release();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * A null intent becomes an empty one; any given intent keeps its extras and is pointed at this
     * class.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RegistActivity.class);
        activity.startActivity(intent);
    }
}
