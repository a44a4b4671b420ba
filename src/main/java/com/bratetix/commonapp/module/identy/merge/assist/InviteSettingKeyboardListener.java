/*
 * Keeps the invite screen's save button clear of the soft keyboard by resetting its bottom margin
 * when the keyboard hides and raising it when the keyboard shows.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.edit.EditViewCallback;

import lib.util.DisplayUtil;

class InviteSettingKeyboardListener extends EditViewCallback {
    final InviteSettingActivity activity;

    InviteSettingKeyboardListener(InviteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        int normalBottomMargin = (int) this.activity.getResources().getDimension(R.dimen.invite_setting_btn_bottom_margin);
        this.activity.setSendButtonMargin(normalBottomMargin);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        super.onKeyboardShown(keyboardHeight);
        int extra = DisplayUtil.dip2px(20.0f, this.activity);
        // The margin is the keyboard height plus 20 dp converted to pixels, so the button sits
        // just above the keyboard.
        int margin = keyboardHeight + extra;
        this.activity.setSendButtonMargin(margin);
    }
}
