/*
 * Runnable that shows the given text as a short toast through ToastUtil. Any exception is caught
 * and logged under the BaseFlutterActivity tag, so a toast failure never escapes the runnable.
 */
package com.bratetix.commonapp.module.home;

import android.util.Log;

import com.bratetix.commonbase.toast.ToastUtil;

class ShowToastTextTask implements Runnable {
    final BaseFlutterActivity activity;
    final String text;

    ShowToastTextTask(BaseFlutterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            ToastUtil.getInstance(this.activity.getApplication()).showShort(this.text);
        } catch (Exception e) {
            Log.e("BaseFlutterActivity", "showToastShort: ", e);
        }
    }
}
