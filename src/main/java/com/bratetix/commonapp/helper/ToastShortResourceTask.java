/*
 * Runnable that resolves a string resource and shows it as a short toast. Because getString runs
 * inside the try, a missing resource id is caught and logged under "ContentValues" rather than
 * thrown on the UI thread.
 */
package com.bratetix.commonapp.helper;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonbase.toast.ToastUtil;

class ToastShortResourceTask implements Runnable {
    final ToastHelper owner;
    final Activity activity;
    final int resId;

    ToastShortResourceTask(ToastHelper owner, Activity activity, int resId) {
        this.owner = owner;
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            ToastUtil.getInstance(this.activity.getApplication()).showShort(this.activity.getString(this.resId));
        } catch (Exception e) {
            Log.e("ContentValues", "showToastShort: ", e);
        }

    }
}
