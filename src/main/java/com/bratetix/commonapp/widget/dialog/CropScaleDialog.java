/*
 * A bottom sheet for picking a crop ratio or a rotate action. Each text and its surrounding layout
 * map to the same string code, which is passed to the callback before the dialog cancels. dismiss
 * also calls onDismiss on the callback, so a pick reports onRatioPicked first and then onDismiss.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class CropScaleDialog extends BaseDialog {

    private LinearLayout rotateLayout;
    private LinearLayout ratio11Layout;
    private LinearLayout ratio34Layout;
    private LinearLayout ratio43Layout;
    private TextView cancelView;
    private TextView ratio11Text;
    private TextView ratio34Text;
    private TextView ratio43Text;

    /**
     * Optional. Every use is guarded by a null check, so picks are silently dropped when it is
     * unset.
     */
    private CropScaleCallback callback;

    public CropScaleDialog(@NonNull Context context) {
        super(context);
    }

    public CropScaleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CropScaleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    public void setCallback(CropScaleCallback callback) {
        this.callback = callback;
    }

    /**
     * onDismiss runs after the base dismiss. Dialog.cancel goes through dismiss, so this fires for
     * cancels too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        ratio34Text = (TextView) findViewById(R.id.tv_3_4);
        ratio11Text = (TextView) findViewById(R.id.tv_1_1);
        ratio43Text = (TextView) findViewById(R.id.tv_4_3);

        rotateLayout = (LinearLayout) findViewById(R.id.ll_rotate);
        ratio34Layout = (LinearLayout) findViewById(R.id.ll_3_4);
        ratio11Layout = (LinearLayout) findViewById(R.id.ll_1_1);
        ratio43Layout = (LinearLayout) findViewById(R.id.ll_4_3);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Full width, attached to the bottom of the screen.
        setWindowSize(1.0f, 0.0f, Gravity.BOTTOM);

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_crop_pic_scale);
    }

    /**
     * Both the text and its container listen, so a tap on either part of an option reaches the
     * same case in onClick.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);

        ratio34Text.setOnClickListener(this);
        ratio11Text.setOnClickListener(this);
        ratio43Text.setOnClickListener(this);

        rotateLayout.setOnClickListener(this);
        ratio34Layout.setOnClickListener(this);
        ratio11Layout.setOnClickListener(this);
        ratio43Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Codes sent to the callback are "2" for 3:4, "1" for 1:1, "3" for 4:3 and "rotate" for
        // rotate.
        switch (v.getId()) {
            case R.id.tv_3_4:
            case R.id.ll_3_4:
                if (callback != null) {
                    callback.onRatioPicked("2");
                }
                break;
            case R.id.tv_1_1:
            case R.id.ll_1_1:
                if (callback != null) {
                    callback.onRatioPicked("1");
                }
                break;
            case R.id.tv_4_3:
            case R.id.ll_4_3:
                if (callback != null) {
                    callback.onRatioPicked("3");
                }
                break;
            case R.id.ll_rotate:
                if (callback != null) {
                    callback.onRatioPicked("rotate");
                }
                break;
        }
        // Runs for every click, including tv_cancel, which has no case of its own. It therefore
        // also triggers onDismiss through dismiss.
        cancel();
    }

    /**
     * Both methods are no-ops, so a subclass overrides only what it needs.
     */
    public static class CropScaleCallback {
        public void onRatioPicked(String ratio) {

        }

        public void onDismiss() {

        }
    }
}
