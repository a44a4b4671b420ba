/*
 * Clickable text span that asks the login screen to open the third-party agreement when tapped,
 * and draws without an underline.
 */
package com.bratetix.commonapp.module.login.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class AgreementSpan extends ClickableSpan {
    final LoginActivity activity;

    AgreementSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openThirdPartyAgreement();
    }

    /**
     * Because super is not called, ClickableSpan's link colour is skipped too, so the text keeps
     * the paint's current colour.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //不显示下划线
        ds.setUnderlineText(false);

    }
}
