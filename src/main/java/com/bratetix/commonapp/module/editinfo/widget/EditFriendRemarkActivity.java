/*
 * Screen for editing a friend's remark name. It needs a User passed in "USERINFO" and optionally
 * pre-fills the old name from "NAME". Submitting calls ChatGroupRequester.setFriendBakName with
 * the user's id. The screen then waits on EventBus for SetFriendRemarkName, and when that arrives
 * it returns the current text as "NAME" with RESULT_OK and finishes. The activity is its own
 * TextWatcher and keeps the submit button disabled while the text is blank.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.event.SetFriendRemarkName;
import com.bratetix.commonapp.pojo.user.User;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFriendRemarkActivity extends BaseTitleActivity implements TextWatcher {

    private ImageView backButton;
    private TextView submitButton;
    private EditText inputEdit;
    private ImageView clearButton;
    private User user;
    private String name;
    /**
     * Created on the first submit and reused.
     */
    private ChatGroupRequester manager;

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        user = (User) intent.getSerializableExtra("USERINFO");
        name = intent.getStringExtra("NAME");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
        clearButton = findViewById(R.id.iv_et_clear);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without a User there is no id to send, so the screen closes at once.
        if (user == null) {
            finish();
            return;
        }
        if (!StringUtil.isEmptyOrNull(name)) {
            inputEdit.setText(name);
        }
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_friend_remark);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_et_clear:
                inputEdit.setText("");
                break;
            case R.id.tv_submit:
                submitRemark();
                break;
        }
    }


    /**
     * Runs only from afterTextChanged, so before the first edit the button keeps whatever state
     * the layout gives it.
     */
    private void updateSubmitState() {
        String remark = inputEdit.getText().toString();
        boolean enable = false;
        if (!StringUtil.isEmptyOrNull(remark)) {
            enable = true;
        }
        submitButton.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }


    private void submitRemark() {
        String remark = inputEdit.getText().toString();
        // Repeats the blank check because the button's enabled state may not have been updated
        // yet.
        if (StringUtil.isEmptyOrNull(remark)) {
            showToastRes(R.string.edit_friend_remark_2);
            return;
        }
        if (manager == null) {
            manager = new ChatGroupRequester(getApplication());
        }
        manager.setFriendBakName(this, user.getUserId(), remark);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscription exists before base setup. onDestroy
        // unregisters even when afterCreate finished early for lack of a user.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetFriendRemarkName(SetFriendRemarkName event) {
        Intent data = new Intent();
        // Reads the field at event time, so text typed after submitting would be returned instead
        // of what was sent.
        data.putExtra("NAME", inputEdit.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
