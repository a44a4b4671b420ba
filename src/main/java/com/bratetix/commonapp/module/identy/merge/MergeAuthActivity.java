/*
 * Shows the signed-in user's verification statuses from the shared user cache and lets the user
 * open each verification flow or send one combined submission. After creation, refreshUserInfo
 * fills the status texts and, when a submit button exists, asks UserActionManager for the auth
 * status. The reply comes back over EventBus as AuthStatusData and is accepted only if it carries
 * this activity's hashCode. That reply drives the explain dialog, the progress block and
 * refreshAuth, which decides whether submit is enabled. Submitting goes through IdentityManager,
 * and its IdentityStatusData reply, matched the same way, opens the submit tip dialog.
 */
package com.bratetix.commonapp.module.identy.merge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.commonapp.module.identy.IdentityStatusData;
import com.bratetix.commonapp.module.identy.oto.OtoEditActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.iden.AuthStatusResponse;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.ExplainDialog;
import com.bratetix.commonapp.widget.dialog.SubmitTipDialog;
import com.bratetix.commonbase.config.UrlBuilder;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the latest server auth status in mAuthData; every method that depends on it returns early
 * until the first AuthStatusData for this instance has arrived.
 */
public class MergeAuthActivity extends BaseRouterActivity {

    /**
     * Snapshot from UserCache, replaced on each refreshUserInfo; onClick, goJobAuth, goQyAuth and
     * refreshAuth read verification flags from it.
     */
    private UserCache mUserInfoCache;
    /**
     * Optional title from the TITLE extra; initViews shows it only when it is non-empty, otherwise
     * the layout's own title stays.
     */
    private String mTitle;
    private ImageView iv_back;
    private RelativeLayout idenRL;
    private RelativeLayout dsRL;
    private TextView tv_id_status;
    private TextView tv_job_status;
    private TextView tv_qy_status;
    private TextView tv_title;
    private LinearLayout helpLL;
    private View auth_progressCL;
    private TextView tv_auth_progress;
    private ExplainDialog explainDialog;
    private IdentityManager mIdentityManager;
    private SubmitTipDialog submitTipDialog;
    private UserActionManager mUserActionManager;
    /**
     * Last status from an AuthStatusData event addressed to this instance; null until the first
     * reply.
     */
    private AuthStatusResponse mAuthData;
    private LinearLayout otoLL;
    private TextView tv_ds_status;
    private TextView tv_hy_status;
    private RelativeLayout pidRL;
    private TextView tv_pid_status;
    private TextView tv_submit;

    private TextView tv_go_invite;
    private TextView tv_go_anchor;

    private ImageView iv_status_invite;
    private ImageView iv_status_anchor;

    /**
     * Each row shows either its go button or its done icon. Submit is enabled only when the anchor
     * check passes, the invite check also passes if that row exists, and the user is neither
     * verified nor verifying. Example: anchor ok, invite not ok, user unverified gives true &&
     * false, then false && true, so submit stays disabled.
     */
    private void refreshAuth() {
        if (mAuthData == null) {
            return;
        }
        // Stays false when the anchor row is not in the layout, which keeps submit disabled.
        boolean authAnchorOk = false;
        if (tv_go_anchor != null) {
            authAnchorOk = mAuthData.isAuthAnchorOk();
            if (authAnchorOk) {
                tv_go_anchor.setVisibility(View.INVISIBLE);
                iv_status_anchor.setVisibility(View.VISIBLE);
            } else {
                tv_go_anchor.setVisibility(View.VISIBLE);
                iv_status_anchor.setVisibility(View.INVISIBLE);
            }
        }

        if (tv_go_invite != null) {
            boolean authInviteOk = mAuthData.isAuthInviteOk();
            if (authInviteOk) {
                tv_go_invite.setVisibility(View.INVISIBLE);
                iv_status_invite.setVisibility(View.VISIBLE);
            } else {
                tv_go_invite.setVisibility(View.VISIBLE);
                iv_status_invite.setVisibility(View.INVISIBLE);
            }

            // Reuses authAnchorOk as the combined flag, so the submit check below reads a single
            // variable.
            authAnchorOk = authInviteOk && authAnchorOk;
        }

        if (tv_submit != null) {
            // Blocks another submission while a review is pending or has already passed.
            boolean cansubmit = !mUserInfoCache.isVerified()
                    && !mUserInfoCache.isVerifing();
            tv_submit.setEnabled(authAnchorOk
                    && cansubmit);
        }
    }

    private void goInvite() {
        if (mAuthData == null) {
            return;
        }
    }

    private void goAnchor() {
        if (mAuthData == null) {
            return;
        }
    }

    /**
     * findViewById returns null for ids not in the inflated layout; most of these views are
     * null-checked before use, so rows can be left out of the layout.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        idenRL = (RelativeLayout) findViewById(R.id.idenRL);
        dsRL = (RelativeLayout) findViewById(R.id.dsRL);
        tv_id_status = (TextView) findViewById(R.id.tv_id_status);
        tv_job_status = (TextView) findViewById(R.id.tv_job_status);
        tv_qy_status = (TextView) findViewById(R.id.tv_qy_status);
        otoLL = (LinearLayout) findViewById(R.id.otoLL);
        pidRL = (RelativeLayout) findViewById(R.id.pidRL);
        tv_pid_status = (TextView) findViewById(R.id.tv_pid_status);
        tv_title = (TextView) findViewById(R.id.tv_title);
        helpLL = (LinearLayout) findViewById(R.id.helpLL);
        auth_progressCL = findViewById(R.id.auth_progressCL);
        tv_auth_progress = (TextView) findViewById(R.id.tv_auth_progress);
        tv_go_invite = (TextView) findViewById(R.id.tv_go_invite);
        tv_go_anchor = (TextView) findViewById(R.id.tv_go_anchor);
        iv_status_invite = (ImageView) findViewById(R.id.iv_status_invite);
        iv_status_anchor = (ImageView) findViewById(R.id.iv_status_anchor);
        tv_ds_status = (TextView) findViewById(R.id.tv_ds_status);
        tv_hy_status = (TextView) findViewById(R.id.tv_hy_status);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merge_auth);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        // iv_back is registered without a null check, so the layout must contain it.
        iv_back.setOnClickListener(this);
        if (idenRL != null) {
            idenRL.setOnClickListener(this);
        }

        if (otoLL != null) {
            otoLL.setOnClickListener(this);
        }

        if (pidRL != null) {
            pidRL.setOnClickListener(this);
        }

        if (helpLL != null) {
            helpLL.setOnClickListener(this);
        }
        if (tv_go_anchor != null) {
            tv_go_anchor.setOnClickListener(this);
        }
        if (tv_go_invite != null) {
            tv_go_invite.setOnClickListener(this);
        }
        if (tv_submit != null) {
            tv_submit.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_anchor:
                goAnchor();
                break;
            case R.id.tv_go_invite:
                goInvite();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.helpLL:
                Intent intent = new Intent();
                // Builds the help page URL from the API base URL and a string resource, then opens
                // it through the router's WEBACTIVITY route under the URL extra.
                String about_url = getResources().getString(R.string.flav_auth_help);
                intent.putExtra("URL", UrlBuilder.build(ApiUrls.apiBaseUrl, about_url));
                ActivityRouter.getActivity("WEBACTIVITY").start(MergeAuthActivity.this, intent);
                break;
            case R.id.idenRL:
                // A tap does nothing while identity verification is pending or already done.
                if (!mUserInfoCache.isVerifing() && !mUserInfoCache.isVerified()) {
                    ActivityRouter.getActivity("IDENTITYACTIVITY").start(this, null);
                }
                break;
            case R.id.otoLL:
                startActivity(new Intent(MergeAuthActivity.this, OtoEditActivity.class));
                break;
            case R.id.pidRL:
                // Same guard on the P flags; the route is the same as for idenRL but passes
                // ISALIAUTH set to true.
                if (!mUserInfoCache.isPVerifing() && !mUserInfoCache.isPVerified()) {
                    Intent pidIntent = new Intent();
                    pidIntent.putExtra("ISALIAUTH", true);
                    ActivityRouter.getActivity("IDENTITYACTIVITY").start(this, pidIntent);
                }
                break;
            case R.id.tv_submit:
                submitAuth();
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterOnCreate() {
        // refreshUserInfo runs first because it sets mUserInfoCache, which the click handlers and
        // refreshAuth read.
        super.afterOnCreate();
        refreshUserInfo();
        checkUserStatus();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mTitle = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }
    }

    public void goDaoShiAuth(View view) {
    }

    /**
     * Has the View-parameter shape used by android:onClick handlers; opens JobAuthActivity only
     * when teacher verification is neither pending nor done.
     */
    public void goJobAuth(View view) {
        if (mUserInfoCache.isTeacherVerifing()) {
            return;
        } else if(mUserInfoCache.isTeacherVerified()) {
            return;
        } else {
            Intent intent = new Intent(this, JobAuthActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens QiYeAuthActivity only when Qy verification is neither pending nor done.
     */
    public void goQyAuth(View view) {
        if (mUserInfoCache.isQyVerifing()) {
            return;
        }else if(mUserInfoCache.isQyVerified()) {
            return;
        }else{
            Intent intent = new Intent(this, QiYeAuthActivity.class);
            startActivity(intent);
        }
    }

    public void goHuiYiAuth(View view) {
    }

    /**
     * Re-reads the cache on every call, so a NotifyUserData event shows changes made elsewhere.
     * Submit state depends on server data, so when the submit button exists the auth status is
     * requested again.
     */
    private void refreshUserInfo() {
        mUserInfoCache = UserCache.getInstance().getCache();
        if (tv_id_status != null) {
            tv_id_status.setText(mUserInfoCache.getVerify_Txt(getResources()));
        }
        if (tv_job_status != null) {
            tv_job_status.setText(mUserInfoCache.getTeacherVerify_Txt(getResources()));
        }
        if (tv_qy_status != null) {
            tv_qy_status.setText(mUserInfoCache.getQiYeVerify_Txt(getResources()));
        }
        if (tv_pid_status != null) {
            tv_pid_status.setText(mUserInfoCache.getPverify_Txt(getResources()));
        }
        if (tv_ds_status != null) {
            tv_ds_status.setText(mUserInfoCache.getDsVerify_Txt(getResources()));
        }
        if (tv_hy_status != null) {
            tv_hy_status.setText(mUserInfoCache.getHyVerify_Txt(getResources()));
        }
        if (tv_submit != null) {
            queryAuthStatus();
        }
    }

    /**
     * Lazily creates the UserActionManager that checkUserStatus also uses; the hashCode tag lets
     * onAuthStatus ignore replies meant for other instances.
     */
    private void queryAuthStatus() {
        if (mUserActionManager == null) {
            mUserActionManager = new UserActionManager(getApplication());
            mUserActionManager.setHashCodeValue(hashCode());
        }
        mUserActionManager.applyAuthStatus(this);
    }

    private void checkUserStatus() {
        if (mUserActionManager == null) {
            mUserActionManager = new UserActionManager(getApplication());
            mUserActionManager.setHashCodeValue(hashCode());
        }
        mUserActionManager.loadUserStatusCheck();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events reach this
        // activity for its whole lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because refreshUserInfo updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(NotifyUserData data) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatus(AuthStatusData data) {
        // Replies carry the requester's hashCode; comparing it drops results meant for other open
        // instances of this screen.
        if (data.hashCode == hashCode()) {
            mAuthData = data.status;
            // Both helpers and refreshAuth read mAuthData, so it is stored before they run.
            showExplainDialog();
            showAnchorProgress();
            refreshAuth();
        }
    }

    private void showAnchorProgress() {
        if (mAuthData == null) {
            return;
        }
        if (auth_progressCL != null) {
            String progress = mAuthData.getAnchorProgress();
            if (StringUtil.isEmptyOrNull(progress)) {
                auth_progressCL.setVisibility(View.INVISIBLE);
            } else {
                auth_progressCL.setVisibility(View.VISIBLE);
                if (tv_auth_progress != null) {
                    tv_auth_progress.setText(progress);
                }
            }
        }
    }

    /**
     * Shows the explain dialog only while nothing has been submitted; the dialog is created once
     * and reused on later replies.
     */
    private void showExplainDialog() {
        if (mAuthData == null) {
            return;
        }
        boolean submit = mAuthData.hasSubmit();
        if (submit) {
            return;
        }
        if (explainDialog == null) {
            explainDialog = new ExplainDialog(this);
        }
        explainDialog.show();
    }

    /**
     * Created once with a MergeAuthExitListener bound to this activity, then shown again on each
     * matching IdentityStatusData reply.
     */
    private void showSubmitTip() {
        if (submitTipDialog == null) {
            submitTipDialog = new SubmitTipDialog(this);
            submitTipDialog.setListener(new MergeAuthExitListener(this));
        }

        submitTipDialog.show();
    }

    /**
     * Does nothing until the auth status has arrived; the IdentityManager is created once and
     * tagged with this hashCode so onSubmitResult can match its reply.
     */
    private void submitAuth() {
        if (mAuthData == null) {
            return;
        }

        if (mIdentityManager == null) {
            mIdentityManager = new IdentityManager(getApplication());
            mIdentityManager.setHashCode(hashCode());
        }
        mIdentityManager.uploadIdentity(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitResult(IdentityStatusData data) {
        // Same hashCode filter as onAuthStatus, so only this instance's upload opens the tip
        // dialog.
        if (data.hashCode == hashCode()) {
            showSubmitTip();
        }
    }
}
