/*
 * Runnable that shows a short toast of a string resource through ToastUtil. A failure, such as an
 * unknown resId making getString throw Resources.NotFoundException, is logged under the
 * BaseFlutterActivity tag instead of escaping the runnable.
 */
package com.bratetix.commonapp.module.home;

import android.util.Log;

import com.bratetix.commonbase.toast.ToastUtil;

class ShowToastResTask implements Runnable {
    final BaseFlutterActivity activity;
    final int resId;

    ShowToastResTask(BaseFlutterActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            ToastUtil.getInstance(this.activity.getApplication()).showShort(this.activity.getResources().getString(this.resId));
        } catch (Exception e) {
            Log.e("BaseFlutterActivity", "showToastShort: ", e);
        }
    }
}
