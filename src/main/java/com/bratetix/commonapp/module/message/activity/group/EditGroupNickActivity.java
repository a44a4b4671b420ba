/*
 * Edits one text value for a group. The caller's "NICKNAME" extra seeds the input. Submitting
 * returns the typed text under the same key with RESULT_OK and closes the screen. Tapping back
 * closes without calling setResult, so the caller gets the platform's default cancelled result and
 * keeps its old value.
 */
package com.bratetix.commonapp.module.message.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import lib.util.StringUtil;

public class EditGroupNickActivity extends BaseTitleActivity {

    private ImageView backIcon;
    private TextView submitText;
    private EditText nickInput;
    /**
     * Read from the launching intent; null when the extra is absent, in which case the input is
     * not filled.
     */
    private String nickname;

    /**
     * TextUtils.isEmpty rejects only null or zero-length text, with a toast, and the screen stays
     * open. Text of spaces only passes and is returned as typed.
     */
    private void submit() {
        hideSoftInput(nickInput);
        String nick = nickInput.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            showToastShort(getResources().getString(R.string.edit_group_nick_notip));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("NICKNAME", nick);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        nickname = intent.getStringExtra("NICKNAME");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        submitText = (TextView) findViewById(R.id.tv_submit);
        nickInput = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Overwrites the input only for a non-empty value; this expects parseIntent to have stored
        // nickname already.
        if (!StringUtil.isEmptyOrNull(nickname)) {
            nickInput.setText(nickname);
        }

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editgroupnick);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Both views use this activity as their listener, so every tap lands in onClick below,
        // which switches on the view id.
        backIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
}
