package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.module.dynamic.page.DynamicInputCallback;

class UserInfoActionListener extends DynamicInputCallback {
    final UserInfoActivity activity;

    UserInfoActionListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the bottom float bar while the keyboard is open and brings it back when it closes.
     */
    @Override
    public void onKeyboardShow() {
        activity.hideBottomFloatAnimated(false);
    }

    @Override
    public void onKeyboardHide() {
        activity.showBottomFloatAnimated();
    }

    @Override
    public void onInputText(String initText) {
        // Either bottom tag view may be missing, so the input text goes to each view that exists.
        if (activity.bottomTagView != null) {
            activity.bottomTagView.setInputText(initText);
        }
        if (activity.bottomTagViewB != null) {
            activity.bottomTagViewB.setInputText(initText);
        }
    }
}
