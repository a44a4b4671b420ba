/*
 * Watches the summary field of an EditSummaryActivity and takes its cap from the static
 * EditSummaryActivity.MAX_LENGTH instead of an instance field. onTextChanged does all the work.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

/**
 * Same cap as EditAuthContentWatcher, with the limit EditSummaryActivity.MAX_LENGTH.
 */
class EditSummaryWatcher implements TextWatcher {
    final EditSummaryActivity activity;

    EditSummaryWatcher(EditSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.inputEdit.getText().toString();
        // With the cap of 50, typing a 51st character shows the hint toast and trims the text back
        // to 50 characters with the cursor at the end. The trimming setText calls this method
        // again, which then updates the counter to 50 of 50.
        if (content.length() > EditSummaryActivity.MAX_LENGTH) {
            activity.showToast(String.format(activity.getString(R.string.et_txt_num_hint), EditSummaryActivity.MAX_LENGTH));
            activity.inputEdit.setText(content.substring(0, EditSummaryActivity.MAX_LENGTH));
            activity.inputEdit.requestFocus();
            activity.inputEdit.setSelection(EditSummaryActivity.MAX_LENGTH);// 设置光标位置
        } else {
            activity.introNumView.setText(String.format(activity.getString(R.string.et_txt_num), content.length(), EditSummaryActivity.MAX_LENGTH));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
