/*
 * A one-button tip dialog that shows a message and an icon, placed at the bottom or the center of
 * the screen. The overridden hooks set the layout, find the views, place the window by type and
 * wire the confirm button. afterInit reapplies the stored tip, which covers a tip set while
 * tipView was still null.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class ChatTipDialog extends BaseDialog {
    private String tip;
    private TextView confirmView;
    private TextView tipView;
    private ImageView iconView;
    private ConfirmListener listener;

    /**
     * These are the placement values for setType. Any value other than TYPE_BOTTOM, including the
     * default 0, centers the dialog.
     */
    public static final int TYPE_CENTER = 1;
    public static final int TYPE_BOTTOM = 2;

    private int type;

    public ChatTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    protected ChatTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores the tip and updates the text only if tipView was already found. Otherwise the stored
     * value waits to be applied later.
     */
    public void setTip(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(this.tip);
        }
    }


    @Override
    protected void afterInit(Bundle savedInstanceState) {
        setTip(tip);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        confirmView = (TextView) findViewById(R.id.tv_yes);
        tipView = (TextView) findViewById(R.id.tv_tip);
        iconView = (ImageView) findViewById(R.id.iv_tip_icon);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // type is read only here, so it must be set before this hook runs for it to affect
        // placement. The bottom and center cases pass different first arguments to
        // setWindowLayout.
        if (type == TYPE_BOTTOM) {
            setWindowLayout(1, 0, Gravity.BOTTOM);
        } else {
            setWindowLayout(0.8f, 0, Gravity.CENTER);
        }

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_miyou_tip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    /**
     * Any click routed here cancels the dialog. Only the tv_yes button also notifies the listener,
     * and a null listener is skipped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        cancel();
    }

    /**
     * No-op base listener; override onConfirm to react to the confirm button.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }
}
