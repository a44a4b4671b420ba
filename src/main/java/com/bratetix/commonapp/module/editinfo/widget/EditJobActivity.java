/*
 * Edit screen for the job text. loadData fills the field from the cached user job, and the submit
 * button hands the field's text back to the caller as the "JOB" extra with RESULT_OK. The back
 * button finishes without setting a result.
 */
package com.bratetix.commonapp.module.editinfo.widget;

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

/**
 * 修改自己的工作
 */
public class EditJobActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView submitView;

    private EditText inputEdit;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editjob);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserCache cache = UserCache.getInstance().getCache();
        // Only a non-empty cached job replaces the field's text. An empty or null value leaves the
        // field as the layout defined it.
        if (!TextUtils.isEmpty(cache.job)) {
            inputEdit.setText(cache.job);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        hideSoftInput(inputEdit);

        String content = inputEdit.getText().toString();

        // There is no emptiness check on this screen, so an empty field is returned as an empty
        // "JOB" string and the activity still finishes.
        Intent intent = new Intent();
        intent.putExtra("JOB", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
