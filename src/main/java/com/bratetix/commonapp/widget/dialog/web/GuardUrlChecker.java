package com.bratetix.commonapp.widget.dialog.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * Link handling for the guard help page: the app's own link rules, with the dialog kept as owner.
 */
class GuardUrlChecker extends JsUrlHandler {
    final GuardHelpDialog dialog;

    GuardUrlChecker(GuardHelpDialog dialog, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.dialog = dialog;
    }
}
