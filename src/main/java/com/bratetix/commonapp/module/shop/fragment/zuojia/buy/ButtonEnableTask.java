/*
 * Re-enables the preview text and car image that previewCar disabled; previewCar schedules it to
 * run 3 seconds after a preview starts.
 */
package com.bratetix.commonapp.module.shop.fragment.zuojia.buy;

//恢复预览座驾与图片按钮状态，预览后3秒内不允许重复点击
class ButtonEnableTask implements Runnable {
    private final BuyZuoJiaActivity activity;

    public ButtonEnableTask(BuyZuoJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewText.setEnabled(true);
        activity.carImage.setEnabled(true);
    }
}
