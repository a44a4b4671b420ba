/*
 * Edit screen for the summary text, capped at MAX_LENGTH characters by an EditSummaryWatcher that
 * also keeps the introNumView counter current. initData shows the counter at 0 of MAX_LENGTH, and
 * loadData fills in a non-empty cached summary. submit returns the text as the "SUMMARY" extra
 * with RESULT_OK and does not check whether it is empty. The back button finishes without setting
 * a result.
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
 * 修改自己的简介
 */
public class EditSummaryActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView submitView;
    private ImageView clearView;

    /**
     * These fields are package-visible so that EditSummaryWatcher, in the same package, can read
     * the text, trim it and update the counter.
     */
    EditText inputEdit;
    TextView introNumView;

    /**
     * EditSummaryWatcher uses this value both as the cap and as the total shown in the counter.
     */
    static final int MAX_LENGTH = 50;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
        clearView = (ImageView) findViewById(R.id.iv_et_clear);
        introNumView = (TextView) findViewById(R.id.tv_intro_num);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This is the counter's starting value before any text exists. The watcher rewrites it on
        // each text change it sees; for example, a 12-character summary shows 12 against 50.
        introNumView.setText(String.format(getString(R.string.et_txt_num), 0, MAX_LENGTH));
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editsummary);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new EditSummaryWatcher(this));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserCache cache = UserCache.getInstance().getCache();
        if (!TextUtils.isEmpty(cache.summary)) {
            inputEdit.setText(cache.summary);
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
            case R.id.iv_et_clear:
                // Clearing the field also goes through the watcher, so the counter drops back to
                // 0.
                inputEdit.setText("");
                break;
        }
    }

    private void submit() {
        hideSoftInput(inputEdit);

        String content = inputEdit.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("SUMMARY", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
