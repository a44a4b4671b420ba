/*
 * Caps the text of an EditAuthContentActivity's input at that activity's maxNum and keeps its
 * counter view in step. It reads and writes the activity's package-visible fields directly. Only
 * onTextChanged does any work; the before and after callbacks are empty.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

class EditAuthContentWatcher implements TextWatcher {
    final EditAuthContentActivity activity;

    EditAuthContentWatcher(EditAuthContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.inputEdit.getText().toString();
        // Over the cap, for example with maxNum 50 and a paste that makes 53 characters, a toast
        // is shown, the text is cut to its first 50 characters and the cursor is put at 50. That
        // setText calls this method again, which then takes the else branch and shows 50 against
        // 50.
        if (content.length() > activity.maxNum) {
            activity.showToast(String.format(activity.getString(R.string.et_txt_num_hint), activity.maxNum));
            activity.inputEdit.setText(content.substring(0, activity.maxNum));
            activity.inputEdit.requestFocus();
            activity.inputEdit.setSelection(activity.maxNum);// 设置光标位置
        } else {
            activity.introNumView.setText(String.format(activity.getString(R.string.et_txt_num), content.length(), activity.maxNum));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
