/*
 * Shows a feedback form: an optional "TITLE" intent extra replaces the heading, the back icon
 * closes the screen, and the submit button sends the typed text. Submitting hides the keyboard
 * first. Empty text is rejected with the hint string shown as a toast. Any other text is posted as
 * a form request, and FeedBackCallback handles the reply; it holds this activity so it can report
 * the result and close the screen on success.
 */
package com.bratetix.commonapp.module.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.util.HttpHelper;

import lib.util.StringUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseTitleActivity {

    private EditText feedbackEdit;
    private TextView submitButton;
    private ImageView backButton;

    private String title;
    private TextView titleView;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Stays null when the extra is absent, and initData then keeps the heading from the
        // layout.
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        feedbackEdit = (EditText) findViewById(R.id.et_what);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        hideKeyboard(feedbackEdit);
        String content = feedbackEdit.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            showToast(getResources().getString(R.string.feedback_et_hint));
            return;
        }
        //ajax/feedback.php?action=save
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.setAction("save");
        params.put("textarea", content);
        params.put("returntype", "json");
        HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "ajax/feedback.php?", params, new FeedBackCallback(this));

    }
}
