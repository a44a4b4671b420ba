/*
 * Shows toasts from any thread by posting small Runnable tasks through Activity.runOnUiThread. The
 * API-result helpers fall back to a default string resource when the message is null or empty, and
 * the exception helpers always show a fixed resource.
 */
package com.bratetix.commonapp.helper;

import android.app.Activity;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

public class ToastHelper {
    /**
     * The resource id is resolved inside the task, on the UI thread.
     */
    public void showToastShort(Activity activity, int resId) {
        activity.runOnUiThread(new ToastShortResourceTask(this, activity, resId));
    }

    public void showApiSuccess(Activity activity, String msg) {
        if (StringUtil.isEmptyOrNull(msg)) {
            this.showToastLong(activity, activity.getResources().getString(R.string.module_base_api_success));
        } else {
            this.showToastLong(activity, msg);
        }

    }

    public void showToastLong(Activity activity, String msg) {
        activity.runOnUiThread(new ToastLongResourceTask(this, activity, msg));
    }

    /**
     * Posts ToastLongMessageTask, whose run calls showShort, so the toast is short.
     */
    public void showToastShort(Activity activity, String msg) {
        activity.runOnUiThread(new ToastLongMessageTask(this, activity, msg));
    }

    public void showJsonException(Activity activity) {
        this.showToastLong(activity, activity.getResources().getString(R.string.module_base_json_exception));
    }

    public void showApiError(Activity activity, String msg) {
        if (StringUtil.isEmptyOrNull(msg)) {
            this.showToastLong(activity, activity.getResources().getString(R.string.module_base_api_error));
        } else {
            this.showToastLong(activity, msg);
        }

    }

    public void showNetException(Activity activity) {
        this.showToastLong(activity, activity.getResources().getString(R.string.module_base_net_exception));
    }
}
