/*
 * Lets the user enter a phone number and an email and submit them as a user-info save. Typing in
 * either field re-checks whether the submit button is enabled. Submitting sends both values
 * through a lazily created UserActionManager tagged with this activity's hash code. The outcome
 * arrives later as a SpecialSubmitData event on the main thread, and only an event carrying the
 * same hash code locks the form and sets RESULT_OK.
 */
package com.bratetix.commonapp.module.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.identy.merge.auth.SpecialSubmitData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactInformationActivity extends BaseTitleActivity implements TextWatcher {
    private ImageView backView;
    private EditText phoneEdit;
    private EditText emailEdit;
    private TextView submitView;

    private UserActionManager userActionManager;

    /**
     * The button is enabled only when both fields hold text; a field not found in the layout
     * counts as filled. This runs only from afterTextChanged, so the button keeps its layout state
     * until the first edit.
     */
    private void updateSubmitEnabled() {
        boolean canSubmit = true;
        if (phoneEdit != null && StringUtil.isEmptyOrNull(phoneEdit.getText().toString())) {
            canSubmit = false;
        }
        if (emailEdit != null && canSubmit && StringUtil.isEmptyOrNull(emailEdit.getText().toString())) {
            canSubmit = false;
        }
        if (submitView != null) {
            submitView.setEnabled(canSubmit);
        }
    }

    /**
     * The hash code given to the manager is the value onSubmitResult compares against, which lets
     * this screen ignore results meant for other instances.
     */
    private void submitInfo() {
        if (userActionManager == null) {
            userActionManager = new UserActionManager(getApplication());
            userActionManager.setHashCodeValue(hashCode());
        }
        UserSaveParams params = new UserSaveParams();
        if (phoneEdit != null) {
            params.mobile = phoneEdit.getText().toString();
        }
        if (emailEdit != null) {
            params.email = emailEdit.getText().toString();
        }
        userActionManager.saveUserInfoWithActivity(this, params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitEnabled();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        phoneEdit = findViewById(R.id.et_phone);
        emailEdit = findViewById(R.id.et_email);
        submitView = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_information);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backView.setOnClickListener(this);
        if (submitView != null) {
            submitView.setOnClickListener(this);
        }
        if (emailEdit != null) {
            emailEdit.addTextChangedListener(this);
        }
        if (phoneEdit != null) {
            phoneEdit.addTextChangedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submitInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before the base onCreate runs and is undone in onDestroy, which
        // ties the subscription to this instance's lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitResult(SpecialSubmitData data) {
        // After a matching result the submit button is hidden and both fields are disabled, so the
        // form cannot be edited or sent again from this screen.
        if (data.hashCode == hashCode()) {
            submitView.setVisibility(View.INVISIBLE);
            if (phoneEdit != null) {
                phoneEdit.setEnabled(false);
            }
            if (emailEdit != null) {
                emailEdit.setEnabled(false);
            }
            setResult(RESULT_OK);
        }
    }
}
