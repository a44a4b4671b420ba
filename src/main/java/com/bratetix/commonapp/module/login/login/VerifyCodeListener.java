/*
 * Connects the code input to the login. On complete input it creates the activity's LoginHelper if
 * needed, tags it with the page's sessionId, and submits the phone number with the entered code.
 */
package com.bratetix.commonapp.module.login.login;

import com.bratetix.commonapp.widget.view.VerifyCodeView;

class VerifyCodeListener implements VerifyCodeView.InputCompleteListener {
    final PhoneCodeActivity activity;

    VerifyCodeListener(PhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputComplete() {
        if (activity.loginHelper == null) {
            activity.loginHelper = new LoginHelper(activity.getApplication());
        }
        activity.loginHelper.setSessionId(activity.sessionId);
        activity.loginHelper.phoneLogin(activity.phone, activity.verifyCodeView.getEditContent());
    }

    @Override
    public void onInputCleared() {

    }
}
