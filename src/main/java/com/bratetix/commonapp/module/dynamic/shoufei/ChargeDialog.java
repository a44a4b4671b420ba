/*
 * Centred prompt to pay for a post. The type picks one of four tip texts, and the cost is
 * formatted into that text when the dialog starts. Yes calls the callback, if one is set, and
 * either button then closes the dialog.
 */
package com.bratetix.commonapp.module.dynamic.shoufei;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Asks to pay for a locked post: type 0 a video, 1 pictures at the cost given; 2 a video and 3
 * pictures that VIPs see.
 */
public class ChargeDialog extends BaseDialog {
    private TextView tipText;
    private Callback callback;
    /**
     * Indexes the tips array, so only 0 to 3 work and other values throw when the dialog is shown;
     * it defaults to 0.
     */
    private int type;
    private String cost;

    public ChargeDialog(Context context) {
        super(context);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dynamic_charge);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tipText = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The order matches the type codes: video, pictures, VIP video, VIP pictures.
        int[] tips = {R.string.dynamic_charge_video, R.string.dynamic_charge_pic, R.string.dynamic_charge_video_vip, R.string.dynamic_charge_pic_vip};
        // Read at each start, so setType and setCost must be called before show to take effect.
        tipText.setText(getContext().getString(tips[type], cost));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes && callback != null) {
            callback.onConfirm();
        }
        // Both buttons close the dialog, after the callback has run on yes.
        dismiss();
    }

    public static class Callback {
        public void onConfirm() {
        }
    }
}
