/*
 * Edit screen for the nickname. The field starts with the cached nickname, the clear button
 * empties it, and submit returns it to the caller as the "NICKNAME" extra with RESULT_OK. A
 * submission must pass two checks in order: a non-empty check that shows a toast on failure, then
 * NicknameChecker.check. The activity finishes with a result only when both pass. The back button
 * finishes without setting a result.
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
import com.bratetix.commonapp.util.NicknameChecker;

/**
 * 修改自己昵称
 */
public class EditNickActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView submitView;
    private ImageView clearView;

    private EditText inputEdit;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
        clearView = (ImageView) findViewById(R.id.iv_et_clear);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editnick);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserCache cache = UserCache.getInstance().getCache();
        // The cached nickname is set as it is, with no emptiness check, unlike the job and summary
        // screens.
        inputEdit.setText(cache.nickname);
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
                inputEdit.setText("");
                break;
        }
    }

    private void submit() {
        hideSoftInput(inputEdit);

        String content = inputEdit.getText().toString();
        // An empty field stops the submission here with a toast, and the activity stays open so
        // the user can type again.
        if (TextUtils.isEmpty(content)){
            showToast(getResources().getString(R.string.edit_no_nick_tip));
            return;
        }
        // When check returns false, this method shows no message of its own and the screen stays
        // open with the text unchanged.
        if (NicknameChecker.check(this,content)){
            Intent intent = new Intent();
            intent.putExtra("NICKNAME", content);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
