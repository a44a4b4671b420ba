/*
 * Edit screen for the tizhong value. The field is filled from the cache in initData, while
 * loadData does nothing. submit returns non-empty text to the caller as the "TIZHONG" extra with
 * RESULT_OK. The field shows the text from getNoUnitTiZhong rather than the cached string itself.
 * An empty field blocks submission with a toast, and the back button finishes without setting a
 * result.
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
 * 修改自己的体重
 */
public class EditTiZhongActivity extends BaseTitleActivity {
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
        setContentView(R.layout.activity_edittizhong);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * This is left empty because the field is already filled from the cache in initData.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        UserCache cache = UserCache.getInstance().getCache();
        // Both branches check inputEdit for null before using it, so this method does nothing to
        // the field if findViews has not yet set it. An empty or null cached value clears the
        // field explicitly.
        if (StringUtil.isEmptyOrNull(cache.tizhong)) {
            if (inputEdit != null) {
                inputEdit.setText("");
            }
        } else {
            if (inputEdit != null) {
                // The field receives the getNoUnitTiZhong form of the cached value, not
                // cache.tizhong itself.
                String tizhong = cache.getNoUnitTiZhong();
                inputEdit.setText(tizhong);
            }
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
        // Only emptiness is checked here; any non-empty text is passed on unchanged as the extra.
        if (TextUtils.isEmpty(content)){
            showToast(getResources().getString(R.string.edit_no_tizhong_tip));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("TIZHONG", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
