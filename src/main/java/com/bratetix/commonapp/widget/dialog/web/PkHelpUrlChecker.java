package com.bratetix.commonapp.widget.dialog.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * Link handling for the PK help page: the app's own link rules, with the dialog kept as owner.
 */
class PkHelpUrlChecker extends JsUrlHandler {
    final PkHelpDialog dialog;

    PkHelpUrlChecker(PkHelpDialog dialog, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.dialog = dialog;
    }
}
