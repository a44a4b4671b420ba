/*
 * Runs the login screen, which has an account/password panel, a phone-and-code panel and QQ,
 * WeChat and Weibo buttons, all gated on an agreement checkbox. On create, the activity submits
 * itself to a background executor. Its run method checks the stored user and, if that check fails,
 * creates the SDK and login helpers and posts mainThreadEvent. That event's main-thread handler
 * loads the background image, shows only the enabled SDK buttons and builds the agreement links.
 * Login, registration, SDK, code and bitmap results all arrive as EventBus events handled on the
 * main thread. The codeRequested and stopped flags together decide when a code result opens
 * PhoneCodeActivity.
 */
package com.bratetix.commonapp.module.login.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.login.clause.ClauseTask;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.launcher.launch.BitmapData;
import com.bratetix.commonapp.module.login.regist.RegistData;
import com.bratetix.commonapp.module.login.regist.RegistHelper;
import com.bratetix.commonapp.module.message.LoginRouter;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.event.SdkLoginData;
import com.bratetix.lsp.login.SdkLoginManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseRouterActivity implements BaseActivity2, Runnable {

    private TextView forgetTv;
    private ImageView bgIv;
    private ImageView backIv;

    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private ImageView clauseStatusIv;
    /**
     * Shared by the login check, clause loading and background loading; whichever of them runs
     * first creates it, and that decides whether it is a single-thread or a cached pool.
     */
    private ExecutorService executor;

    private ClauseTask clauseTask;

    private TextView loginTv;
    private TextView registTv;

    private EditText mobileEt;
    private EditText pwdEt;
    private TextView changeLoginTv;
    private TextView changeRegistTv;

    private LoginHelper loginHelper;
    private SdkLoginManager sdkLoginManager;
    private LinearLayout loginViewLayout;
    private LinearLayout registViewLayout;
    private EditText mobileRegistEt;
    private EditText codeEt;
    private EditText pwdRegistEt;
    private TextView sendCodeTv;
    private CodeHelper codeHelper;

    private ImageView mobileRegistClearIv;
    private ImageView mobileClearIv;

    /**
     * Set when send-code is tapped and cleared once PhoneCodeActivity is opened; a code status of
     * 2 only navigates while it is set.
     */
    private boolean codeRequested;

    private TextView mobileLoginTv;
    /**
     * True after onStop and right after opening PhoneCodeActivity, false after afterResume or a
     * send-code tap; while it is true, goToPhoneCode does nothing, so one code result opens at
     * most one code screen.
     */
    private boolean stopped;
    private TextView clauseAllTv;
    private RegistHelper registHelper;
    private CommonTipDialog tipDialog;
    /**
     * recycleBitmap frees the bitmap held here when the activity is destroyed and clears the
     * field.
     */
    BitmapData bitmapData;

    private String toastMsg;
    private TextView titleTv;
    private boolean showFgVideo;
    /**
     * One reusable event instance; posting it moves the view setup from the background check onto
     * the main thread.
     */
    private LoginMainThread mainThreadEvent = new LoginMainThread();
    private ImageView pwdSeeIv;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // A non-empty value is shown in a tip dialog once afterCreate runs.
        toastMsg = intent.getStringExtra("toast");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The code helper is only needed when the layout has the phone-code panel.
        if (registViewLayout != null) {
            if (codeHelper == null) {
                codeHelper = new CodeHelper(getApplication());
            }
            codeHelper.init();
        }

        startLoginCheck();

        if (!StringUtil.isEmptyOrNull(toastMsg)) {
            showTipDialog(toastMsg);
        }

        if (clauseStatusIv != null) {
            // Replaces the unchecked state set in initViews with the cached choice, which
            // onUserLogin saves as true after a successful login.
            restoreClauseState();
        }
    }

    private void restoreClauseState() {
        if (clauseStatusIv == null) {
            return;
        }
        boolean checked = SaveCache.getIsClauseChecked(getApplication()); //获取缓存
        clauseStatusIv.setSelected(checked);
    }

    private void startLoginCheck() {
        if (executor == null) {
            // The submitted task is this activity's run method, so the user check and helper setup
            // happen off the main thread.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(this);
    }

    private void loadClauseTask() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        if (clauseTask == null) {
            clauseTask = new ClauseTask(this);
        }
        // Runs again on every resume, so the clause data is reloaded each time the screen comes
        // back.
        executor.submit(() -> {
            clauseTask.load();
        });
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        stopped = false;
        // Leaving the stopped state here lets code results navigate again after returning from
        // another screen.
        loadClauseTask();

    }

    //初始化第三方登录
    private void initSdkLogin() {
        // Runs on the executor thread from run; both helpers are created only once and reused.
        if (sdkLoginManager == null) {
            sdkLoginManager = new SdkLoginManager(getApplication());
        }

        if (loginHelper == null) {
            loginHelper = new LoginHelper(getApplication());
        }

        sdkLoginManager.init();

        // The handler is registered with ThreadMode.MAIN, so the view changes it makes run on the
        // main thread even though this post comes from the executor.
        EventBus.getDefault().post(mainThreadEvent);
        App.getApp().getLoginState().loginShown = true;
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.iv_back);
        loginTv = (TextView) findViewById(R.id.tv_login);
        registTv = (TextView) findViewById(R.id.tv_regist);
        forgetTv = (TextView) findViewById(R.id.tv_forget);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        pwdEt = (EditText) findViewById(R.id.et_pwd);

        wxLayout = (LinearLayout) findViewById(R.id.wxLL);
        sinaLayout = (LinearLayout) findViewById(R.id.sinaLL);
        qqLayout = (LinearLayout) findViewById(R.id.qqLL);
        bgIv = findViewById(R.id.iv_bg);

        clauseStatusIv = findViewById(R.id.iv_clause_status);
        changeLoginTv = findViewById(R.id.tv_change_login);
        changeRegistTv = findViewById(R.id.tv_change_regist);

        loginViewLayout = findViewById(R.id.loginViewLL);
        registViewLayout = findViewById(R.id.registViewLL);
        mobileRegistEt = findViewById(R.id.et_mobile_regist);
        codeEt = findViewById(R.id.et_code);
        pwdRegistEt = findViewById(R.id.et_pwd_regist);
        sendCodeTv = findViewById(R.id.tv_sendcode);

        mobileRegistClearIv = findViewById(R.id.iv_et_clear);
        mobileClearIv = findViewById(R.id.iv_et_clear1);
        mobileLoginTv = findViewById(R.id.tv_mobile_login);
        clauseAllTv = findViewById(R.id.tv_clause_all);
        titleTv = findViewById(R.id.tv_title);
        pwdSeeIv = findViewById(R.id.iv_pwd_see);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (clauseStatusIv != null) {
            // Starts unchecked; afterCreate then restores the cached value.
            clauseStatusIv.setSelected(false);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Each view is checked for null because a layout variant may leave it out.
        if (registTv != null) {
            registTv.setOnClickListener(this);
        }
        if (backIv != null) {
            backIv.setOnClickListener(this);
        }
        if (loginTv != null) {
            loginTv.setOnClickListener(this);
        }
        if (forgetTv != null) {
            forgetTv.setOnClickListener(this);
        }
        if (qqLayout != null) {
            qqLayout.setOnClickListener(this);
        }
        if (sinaLayout != null) {
            sinaLayout.setOnClickListener(this);
        }
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }
        if (clauseStatusIv != null) {
            clauseStatusIv.setOnClickListener(this);
        }
        if (changeLoginTv != null) {
            changeLoginTv.setOnClickListener(this);
        }
        if (changeRegistTv != null) {
            changeRegistTv.setOnClickListener(this);
        }
        if (sendCodeTv != null) {
            sendCodeTv.setOnClickListener(this);
        }
        if (mobileRegistClearIv != null) {
            mobileRegistClearIv.setOnClickListener(this);
        }
        if (mobileClearIv != null) {
            mobileClearIv.setOnClickListener(this);
        }
        if (mobileLoginTv != null) {
            mobileLoginTv.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Both helpers are only created when run finds no valid user, so until then, or when that
        // check passes, every tap is ignored.
        if (sdkLoginManager == null) {
            return;
        }
        if (loginHelper == null) {
            return;
        }

        // Hides the keyboard of whichever view has focus before any click is handled.
        hideSoftInput(getCurrentFocus());
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                if (!checkClauseAgreed()) {
                    return;
                }
                loginHelper.usernameLogin(mobileEt.getText().toString(), pwdEt.getText().toString());
                break;
            case R.id.tv_sendcode:
                // Set before the clause check, so it stays true even when the request is then
                // refused.
                codeRequested = true;
                if (!checkClauseAgreed()) {
                    return;
                }
                stopped = false;
                requestCode();
                break;
            case R.id.tv_forget:
                ActivityRouter.getActivity("FORGETACTIVITY").navigate(this, null);
                break;
            case R.id.tv_regist:
                ActivityRouter.getActivity("REGISTACTIVITY").navigate(this, null);
                break;
            case R.id.tv_change_login:
                // Switches to the password panel and carries the typed number over; INVISIBLE
                // keeps the hidden panel's space in the layout.
                titleTv.setText(getString(R.string.Login_txt_title_account));
                changeRegistTv.setVisibility(View.VISIBLE);
                changeLoginTv.setVisibility(View.GONE);
                loginViewLayout.setVisibility(View.VISIBLE);
                registViewLayout.setVisibility(View.INVISIBLE);
                mobileEt.setText(mobileRegistEt.getText());
                break;
            case R.id.tv_change_regist:
                titleTv.setText(getString(R.string.Login_txt_title));
                changeRegistTv.setVisibility(View.GONE);
                changeLoginTv.setVisibility(View.VISIBLE);
                loginViewLayout.setVisibility(View.INVISIBLE);
                registViewLayout.setVisibility(View.VISIBLE);
                mobileRegistEt.setText(mobileEt.getText());
                break;
            case R.id.qqLL:
                if (!checkClauseAgreed()) {
                    return;
                }
                sdkLoginManager.loginQQ(this);
                break;
            case R.id.sinaLL:
                if (!checkClauseAgreed()) {
                    return;
                }
                sdkLoginManager.loginWeibo(this);
                break;
            case R.id.wxLL:
                if (!checkClauseAgreed()) {
                    return;
                }
                sdkLoginManager.loginWechat(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_et_clear:
                mobileRegistEt.setText("");
                break;
            case R.id.iv_et_clear1:
                mobileEt.setText("");
                break;
            case R.id.tv_mobile_login:
                if (!checkClauseAgreed()) {
                    return;
                }
                if (!checkRegistInput()) {
                    return;
                }
                // Phone login uses the number and code from the phone-code panel, after both the
                // clause and input checks pass.
                loginHelper.phoneLogin(mobileRegistEt.getText().toString(), codeEt.getText().toString());
                break;
            case R.id.iv_clause_status:
                // Toggles the checkbox; the new state is not cached until a login succeeds.
                if (clauseStatusIv.isSelected()) {
                    clauseStatusIv.setSelected(false);
                } else {
                    clauseStatusIv.setSelected(true);
                }
                break;
        }
    }


    private boolean checkClauseAgreed() {
        // A layout without the checkbox counts as agreed.
        if (clauseStatusIv == null) {
            return true;
        }
        if (clauseStatusIv.isSelected()) {
            return true;
        }
        showTip(getResources().getString(R.string.Login_txt_agree_tip));
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes to App.exitApp(false) instead of the default finish.
        App.getApp().exitApp(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkLoginManager != null) {
            // Passes results to the SDK manager so that third-party login callbacks get through.
            sdkLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before super.onCreate, so events posted by anything super
        // triggers are already received.
        EventBus.getDefault().register(this);
        showFgVideo = SaveCache.getShowFgVideo(getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            // shutdownNow also interrupts running tasks; the field is cleared afterwards.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        if (sdkLoginManager != null) {
            sdkLoginManager.release();
        }
        recycleBitmap();
        EventBus.getDefault().unregister(this);

        if (codeHelper != null) {
            codeHelper.release();
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        super.onDestroy();
    }

    private void recycleBitmap() {
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(LoginMainThread event) {
        // sdkLoginManager is set here, because this event is only posted by initSdkLogin after it
        // creates the manager.
        loadBgImage();
        clearViewState();
        clearPendingState();

        if (sdkLoginManager.isQQEnabled()) {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.GONE);
            }
        }
        if (sdkLoginManager.isWechatEnabled()) {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.GONE);
            }
        }
        if (sdkLoginManager.isWeiboEnabled()) {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.GONE);
            }
        }

        setupAgreementText();
    }

    private void clearViewState() {
    }

    private void clearPendingState() {
    }

    /**
     * The span offsets are fixed. Characters 8 to 14 link to the user agreement and 14 to the end
     * link to the privacy policy. The colour is applied to 9 to 13 and to 15 up to one before the
     * end, so the first and last character of each link are left uncoloured. For a 20-character
     * string the links are 8–14 and 14–20 and the coloured parts 9–13 and 15–19. A string shorter
     * than 16 characters makes setSpan throw an IndexOutOfBoundsException.
     */
    private void setupAgreementText() {
        SpannableString agreementText = new SpannableString(getString(R.string.Login_txt_agree_0));
        agreementText.setSpan(new AgreementSpan(this), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new PrivacySpan(this), 14, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), 15, agreementText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseAllTv.setText(agreementText);
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        clauseAllTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openUserAgreement() {
        Intent intent = new Intent();
        String path = getResources().getString(R.string.flav_tiaokuan_1);
        // The page address is the API base URL joined with a path held in a string resource, and
        // the web screen reads it together with the title.
        intent.putExtra("URL", UrlBuilder.build(ApiUrls.apiBaseUrl, path));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    final void openPrivacyPolicy() {
        Intent intent = new Intent();
        String path = getResources().getString(R.string.flav_tiaokuan_2);
        intent.putExtra("URL", UrlBuilder.build(ApiUrls.apiBaseUrl, path));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_4));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    final void openThirdPartyAgreement() {
        Intent intent = new Intent();
        String path = getResources().getString(R.string.flav_tiaokuan_4);
        intent.putExtra("URL", UrlBuilder.build(ApiUrls.apiBaseUrl, path));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    /**
     * 加载背景图
     */
    private void loadBgImage() {
        if (bgIv == null) {
            return;
        }

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Background image loading shares the executor with the login check.
        executor.submit(new LoginBgLoader(this));
    }

    @Override
    public void run() {
        // Runs on the executor thread. The login UI is only prepared when the stored user fails
        // the check.
        if (!UserActionManager.checkUserValid(getApplication(), true)) {
            initSdkLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        if (bitmapData == null) {
            return;
        }
        if (bgIv == null) {
            return;
        }
        Bitmap bitmap = bitmapData.bitmap;
        // A bitmap that has already been recycled is skipped rather than drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            bgIv.setImageBitmap(bitmap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginData loginData) {
        switch (loginData.status) {
            case LoginData.START:
                showProgress();
                break;
            case LoginData.NETERROR:
                dismissProgress();
                showNetError();
                break;
            case LoginData.JSONERROR:
                dismissProgress();
                showJsonError();
                break;
            case LoginData.APIERROR:
                dismissProgress();
                showApiError(loginData.msg);
                break;
            case LoginData.PWDERROR:
                // Password and account errors only show a tip and leave any progress indicator as
                // it is.
                showTip(getResources().getString(R.string.Login_tip_password));
                break;
            case LoginData.ACCOUNTERROR:
                showTip(getResources().getString(R.string.Login_tip_account));
                break;
            case LoginData.SUCCESS:
                // Success only records a new registration and hides progress; leaving the screen
                // is handled in onUserLogin.
                if (loginData.isRegist) {
                    App.getApp().getLoginState().newRegist = true;
                }
                dismissProgress();
                break;
            case LoginData.ALIREQUEST:
                sdkLoginManager.loginAli(this, loginData.alistring);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistStatus(RegistData registData) {
        if (registViewLayout == null) {
            return;
        }
        switch (registData.status) {
            // Codes 0 to 3 mirror LoginData's start, network, JSON and API errors. Code 4 is
            // success, and codes 5 to 8 show input-validation tips.
            case 0:
                showProgress();
                break;
            case 1:
                dismissProgress();
                showNetError();
                break;
            case 2:
                dismissProgress();
                showJsonError();
                break;
            case 3:
                dismissProgress();
                showApiError(registData.msg);
                break;
            case 8:
                showTip(getResources().getString(R.string.Regist_tip_pwd));
                break;
            case 7:
                showTip(getResources().getString(R.string.Regist_tip_code));
                break;
            case 6:
                showTip(getResources().getString(R.string.Regist_tip_pwdconfirm));
                break;
            case 5:
                showTip(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 4:
                App.getApp().getLoginState().newRegist = true;
                dismissProgress();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkLogin(SdkLoginData sdkLoginData) {
        // Status 0 starts, 1 ends and 3 fails. Only status 2 passes the platform credentials on to
        // the login helper.
        switch (sdkLoginData.sdk_status) {
            case 0:
                showProgress();
                break;
            case 1:
                dismissProgress();
                break;
            case 3:
                dismissProgress();
                showTip(getResources().getString(R.string.start_sdk_login_fail));
                break;
            case 2:
                dismissProgress();
                // Platform 0 is QQ, 1 WeChat and 2 the generic third-party login; any other
                // platform value is ignored.
                if (0 == sdkLoginData.sdk_platform) {
                    loginHelper.qqLogin(sdkLoginData.unionid, sdkLoginData.openid, sdkLoginData.access_token, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);
                } else if (1 == sdkLoginData.sdk_platform) {
                    loginHelper.wechatLogin(sdkLoginData.unionid, sdkLoginData.openid, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);
                } else if (2 == sdkLoginData.sdk_platform) {
                    loginHelper.thirdPartyLogin(sdkLoginData.unionid, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);
                }
                break;
        }

    }

    private void requestCode() {
        if (codeHelper == null) {
            return;
        }
        // The number is taken from the phone-code panel even though the request comes from this
        // screen.
        codeHelper.sendCode(mobileRegistEt.getText().toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData codeStatusData) {
        // A code asked for on a screen over this one (forgot password, register) is that screen's.
        if (registViewLayout == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Status 1 shows a tip and opens the code screen even without a tap here. Status 2 needs a
        // send-code tap on this screen and a screen that is not stopped. Status 3 is ignored.
        switch (codeStatusData.status) {
            case 0:
                showTip(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 1:
                showTip(getResources().getString(R.string.Regist_tip_codeok));
                goToPhoneCode();
                break;
            case 2:
                if (codeRequested && !stopped) {
                    goToPhoneCode();
                }
                break;
            case 3:
                break;
            case 4:
                showNetError();
                break;
            case 5:
                showApiError(codeStatusData.msg);
                break;
            case 6:
                showJsonError();
                break;
        }
    }


    private void doRegist() {
        if (registHelper == null) {
            registHelper = new RegistHelper(getApplication());
        }
        String pwd = pwdRegistEt.getText().toString();
        // Passes the same password as both the password and its confirmation, with null as the
        // last argument.
        registHelper.regist(mobileRegistEt.getText().toString(), codeEt.getText().toString(), pwdRegistEt.getText().toString(), pwd, null);
    }

    private void goToPhoneCode() {
        if (stopped) {
            return;
        }
        codeRequested = false;
        // Marking the screen stopped before starting the code screen stops a second result from
        // opening it again until afterResume resets the flag.
        stopped = true;
        Intent intent = new Intent(LoginActivity.this, PhoneCodeActivity.class);
        intent.putExtra("data", mobileRegistEt.getText().toString());
        startActivity(intent);
    }

    private boolean checkRegistInput() {
        // A null field skips its check; an empty number is reported before an empty code.
        if (mobileRegistEt != null && StringUtil.isEmptyOrNull(mobileRegistEt.getText().toString())) {
            showTipRes(R.string.Regist_txt_mobile);
            return false;
        }
        if (codeEt != null && StringUtil.isEmptyOrNull(codeEt.getText().toString())) {
            showTipRes(R.string.Regist_txt_code);
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(Map<String, String> data) {
        if (data == null) {
            return;
        }
        String msg = data.get("msg");
        if (!StringUtil.isEmptyOrNull(msg)) {
            showMessage(msg);
        }
    }


    private void showTipDialog(String msg) {
        // One dialog is reused for every tip and cancelled in onDestroy.
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(LoginActivity.this);
        }
        tipDialog.setMessage(msg);
        tipDialog.show();
    }

    /**
     * Set once a login has been completed, so repeated user notifications do nothing.
     */
    private boolean userLoginHandled = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(NotifyUserData notifyUserData) {
        if (userLoginHandled) {
            return;
        }
        if (getResources().getBoolean(R.bool.flav_login_check_gender)) {
            // When the gender check is on and the user has no gender, the profile-edit screen
            // opens without setting the handled flag, so a later notification can still finish the
            // login.
            if (!UserCache.getInstance().getCache().hasGender()) {
                ActivityRouter.getActivity("REGISTEDITACTIVITY").navigate(this, null);
                return;
            }
        }
        userLoginHandled = true;
        LoginRouter.onLoginSuccess(this, notifyUserData.userCache);
        // The clause choice is cached only after a completed login, and restoreClauseState reads
        // it on the next visit.
        SaveCache.saveIsClauseChecked(getApplication(), true);
        finish();
    }


    public void onPwdSee(View view) {
        pwdSeeIv.setSelected(!pwdSeeIv.isSelected());
        if (pwdSeeIv.isSelected()) {
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text, since switching the transformation method
        // resets it.
        pwdEt.setSelection(pwdEt.getText().length());
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one; any extras given are kept, and the class is
        // set to this activity.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
