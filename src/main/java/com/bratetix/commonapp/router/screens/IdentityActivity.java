/*
 * Runs the real-name check. initData registers for events, creates an IdentityManager tagged with
 * this screen's hashCode, and reads ISALIAUTH: in that mode the form is hidden and submit only
 * starts the certification. Otherwise the pickers fill the id type and agent, and submit checks
 * the name and id number before startVerify. Each return to the screen asks the manager for
 * whichever result is pending. IdentityStatusData events flagged isAli close the screen on success
 * or show a toast.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.AgentChooseActivity;
import com.bratetix.commonapp.module.identy.IdTypeChooseActivity;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.commonapp.module.identy.IdentityStatusData;
import com.bratetix.commonapp.router.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The real-name check (IDENTITYACTIVITY; IDVERIFYACTVITY and IDVERIFINGACTVITY lead here too): the name and
 * identity number, the id type (IdTypeChooseActivity) and the agent (AgentChooseActivity) go to Alipay's
 * real-person check through IdentityManager.startVerify, whose result is asked when the user comes back. With
 * ISALIAUTH (the hub's second step) the user's Alipay certification page is opened (startCertification) and its
 * state asked on return (queryCertificationStatus).
 */
public class IdentityActivity extends BaseTitleActivity implements BaseActivity2 {
    /**
     * Request codes that tell the two pickers' results apart in onActivityResult.
     */
    private static final int CHOOSE_TYPE = 1;
    private static final int CHOOSE_AGENT = 2;
    private IdentityManager identityManager;
    private boolean aliAuth;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identity);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_idtype).setOnClickListener(this);
        findViewById(R.id.tv_agent).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        identityManager = new IdentityManager(getApplication());
        identityManager.setHashCode(hashCode());
        aliAuth = getIntent().getBooleanExtra("ISALIAUTH", false);
        TextView status = findViewById(R.id.tv_status);
        // The certification status text in ISALIAUTH mode, the verify status text otherwise, both
        // read from the cached user.
        status.setText(aliAuth ? UserCache.getInstance().getCache().getPverify_Txt(getResources())
                : UserCache.getInstance().getCache().getVerify_Txt(getResources()));
        if (aliAuth) {
            findViewById(R.id.formLL).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_idtype) {
            startActivityForResult(new Intent(this, IdTypeChooseActivity.class), CHOOSE_TYPE);
        } else if (id == R.id.tv_agent) {
            startActivityForResult(new Intent(this, AgentChooseActivity.class), CHOOSE_AGENT);
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // an empty CODE is the picker left by its back button
        if (resultCode != RESULT_OK || data == null || data.getStringExtra("CODE") == null || data.getStringExtra("CODE").isEmpty()) {
            return;
        }
        // Only the agent's CODE is passed on; for the id type just the NAME is shown.
        if (requestCode == CHOOSE_TYPE) {
            ((TextView) findViewById(R.id.tv_idtype)).setText(data.getStringExtra("NAME"));
        } else if (requestCode == CHOOSE_AGENT) {
            ((TextView) findViewById(R.id.tv_agent)).setText(data.getStringExtra("NAME"));
            identityManager.setAgentId(data.getStringExtra("CODE"));
        }
    }

    private void submit() {
        // In certification mode the form fields are ignored.
        if (aliAuth) {
            identityManager.startCertification(this);
            return;
        }
        // Both fields are trimmed, so "  " becomes "" and shows the empty-name toast.
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        String idCard = ((EditText) findViewById(R.id.et_idcard)).getText().toString().trim();
        if (name.isEmpty()) {
            showToast(getString(R.string.identity_name_empty));
        } else if (idCard.isEmpty()) {
            showToast(getString(R.string.identity_idcard_empty));
        } else {
            identityManager.startVerify(this, name, idCard);
        }
    }

    /** Back from Alipay: the check it ran is asked for its result. */
    @Override
    protected void afterResume() {
        super.afterResume();
        // Returns when the manager has not been created yet.
        if (identityManager == null) {
            return;
        }
        // Checked in this order: when consumeAuthPending returns true, consumeAlipayLaunched is
        // not called on this resume.
        if (identityManager.consumeAuthPending()) {
            identityManager.queryRpbResult(this);
        } else if (identityManager.consumeAlipayLaunched()) {
            identityManager.queryCertificationStatus(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentityResult(IdentityStatusData data) {
        // Events without isAli are ignored; there is no hashCode check here.
        if (!data.isAli) {
            return;
        }
        if (data.success) {
            finish();
        } else {
            // A failed check keeps the screen open for another try.
            showToast(getString(R.string.identity_not_passed));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, IdentityActivity.class);
        activity.startActivity(intent);
    }
}
