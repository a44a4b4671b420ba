/*
 * Clickable text span that opens the privacy policy through the login activity when tapped.
 */
package com.bratetix.commonapp.module.login.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class PrivacySpan extends ClickableSpan {
    final LoginActivity activity;

    PrivacySpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openPrivacyPolicy();
    }

    /**
     * Not calling super skips both ClickableSpan's underline and its link colour.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //不显示下划线
        ds.setUnderlineText(false);

    }
}
