/*
 * Shows a group's announcement and lets only an owner edit and return it. The caller passes the
 * text as "PROFILE" and "ISOWNER" to choose between an editable input with a visible submit button
 * and a read-only view. Submit returns whatever is typed under "PROFILE" with RESULT_OK, an empty
 * string included. Back closes without a result.
 */
package com.bratetix.commonapp.module.message.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import lib.util.StringUtil;

public class EditGroupProfileActivity extends BaseTitleActivity {

    private ImageView backIcon;
    private TextView submitText;
    private EditText profileInput;
    private String profile;
    /**
     * Taken from "ISOWNER", which defaults to true when the extra is missing, so a launch without
     * it allows editing.
     */
    private boolean isOwner = false;

    /**
     * Unlike the name editor there is no emptiness check here, so an empty string is returned as a
     * real value.
     */
    private void submit() {
        hideSoftInput(profileInput);
        String nick = profileInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("PROFILE", nick);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        profile = intent.getStringExtra("PROFILE");
        isOwner = intent.getBooleanExtra("ISOWNER", true);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        submitText = (TextView) findViewById(R.id.tv_submit);
        profileInput = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(profile)) {
            profileInput.setText(profile);
        }

        // Applied after the text is set, so a non-owner still sees the announcement but cannot
        // change it.
        if (isOwner) {
            submitText.setVisibility(View.VISIBLE);
            profileInput.setEnabled(true);
        } else {
            // INVISIBLE hides the submit view but keeps its space in the layout. The input is
            // disabled, so only the back button is left to use.
            submitText.setVisibility(View.INVISIBLE);
            profileInput.setEnabled(false);
        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editgroupprofile);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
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
