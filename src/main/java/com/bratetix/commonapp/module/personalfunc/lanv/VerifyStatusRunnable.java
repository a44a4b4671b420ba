/*
 * Applies a verification result on the thread that runs it: it shows the message, sets the button
 * from the activity's verified flag and saves that flag. It touches views, so it must run on the
 * main thread.
 */
package com.bratetix.commonapp.module.personalfunc.lanv;

// ----------------------------- 验证结果Runnable -----------------------------

class VerifyStatusRunnable implements Runnable {
    final String status;
    final VerifyCallback callback;

    VerifyStatusRunnable(VerifyCallback callback, String status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        // 提示验证结果
        callback.activity.showToastShort(status);
        // 设置按钮状态
        callback.activity.setButtonState(callback.activity.verified);
        // 保存验证状态
        callback.activity.saveVerified(callback.activity.verified);
    }
}
