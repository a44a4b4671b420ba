/*
 * Edit screen for the character text in the user cache. loadData fills the field, and submit
 * returns non-empty text to the caller as the "XINGGE" extra with RESULT_OK. An empty field blocks
 * submission with a toast, and the back button finishes without setting a result.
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

import lib.util.StringUtil;

/**
 * 修改自己的性格
 */
public class EditXingGeActivity extends BaseTitleActivity {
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
        setContentView(R.layout.activity_editxingge);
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
        // An empty or null cached value, as judged by StringUtil, clears the field explicitly
        // instead of leaving the layout's text.
        if (StringUtil.isEmptyOrNull(cache.character)) {
            inputEdit.setText("");
        } else {
            inputEdit.setText(cache.character);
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
        // An empty field shows the tip toast and returns, so the activity stays open.
        if (TextUtils.isEmpty(content)){
            showToast(getResources().getString(R.string.edit_no_xingge_tip));
            return;
        }

        // The result key is "XINGGE", not the cache field name character, so the caller has to
        // read it under that key. This activity does not write the value to UserCache itself.
        Intent intent = new Intent();
        intent.putExtra("XINGGE", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
