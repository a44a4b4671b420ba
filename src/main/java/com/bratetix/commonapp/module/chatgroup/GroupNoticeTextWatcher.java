/*
 * Caps the notice text in GroupNoticeEditActivity at 500 characters and keeps its character
 * counter current. All the work happens in onTextChanged.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

class GroupNoticeTextWatcher implements TextWatcher {

    private final GroupNoticeEditActivity activity;

    GroupNoticeTextWatcher(GroupNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String notice = activity.noticeEdit.getText().toString();
        // Example: pasting up to 503 characters shows the limit toast and cuts the text to 500;
        // setText fires this watcher again with 500 characters, which takes the else branch and
        // shows the count 500 of 500.
        if (notice.length() > 500) {
            activity.showToast(String.format(activity.getString(R.string.et_txt_num_hint),500));
            String cutNotice = notice.substring(0, 500);
            activity.noticeEdit.setText(cutNotice);
            activity.noticeEdit.requestFocus();
            // Puts the cursor at the end of the cut text; 500 is valid only because cutNotice has
            // exactly 500 characters.
            activity.noticeEdit.setSelection(500);

        } else {
            int size = notice.length();
            activity.textCountView.setText(String.format(activity.getString(R.string.et_txt_num), size, 500));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
