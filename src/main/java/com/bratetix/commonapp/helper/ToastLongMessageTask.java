/*
 * Runnable that shows its message as a short toast through the ToastUtil instance for the
 * activity's application. Any exception is logged under the tag "ContentValues" and not rethrown,
 * so a failed toast does not stop the UI thread.
 */
package com.bratetix.commonapp.helper;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonbase.toast.ToastUtil;

class ToastLongMessageTask implements Runnable {
    final ToastHelper owner;
    final Activity activity;
    final String message;

    ToastLongMessageTask(ToastHelper owner, Activity activity, String message) {
        this.owner = owner;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ToastUtil.getInstance(this.activity.getApplication()).showShort(this.message);
        } catch (Exception e) {
            Log.e("ContentValues", "showToastShort: ", e);
        }

    }
}
