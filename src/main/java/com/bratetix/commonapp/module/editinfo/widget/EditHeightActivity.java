/*
 * Height editing screen that pre-fills the cached height from UserCache without its unit and
 * returns the typed text as the "HEIGHT" extra with RESULT_OK. Empty input is rejected with a
 * toast. Any other text is returned as typed, with no numeric check.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;

import lib.util.StringUtil;

public class EditHeightActivity extends BaseTitleActivity {
    private ImageView backButton;
    private TextView submitButton;
    private EditText inputEdit;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        UserCache cache = UserCache.getInstance().getCache();
        // An empty cached shengao leaves the field blank. Otherwise getNoUnitShengGao supplies the
        // text without its unit.
        if (StringUtil.isEmptyOrNull(cache.shengao)) {
            if (inputEdit != null) {
                inputEdit.setText("");
            }
        } else {
            if (inputEdit != null) {
                inputEdit.setText(cache.getNoUnitShengGao());
            }
        }
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editheight);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitHeight();
                break;
        }
    }

    private void submitHeight() {
        hideSoftInput(inputEdit);
        String height = inputEdit.getText().toString();
        // Empty input returns early, so the caller gets no result from this tap.
        if (TextUtils.isEmpty(height)) {
            showToast(getResources().getString(R.string.edit_no_height_tip));
            return;
        }
        Intent data = new Intent();
        data.putExtra("HEIGHT", height);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

}
