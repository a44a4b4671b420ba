/*
 * Shows a yes/no prompt using the dialog_wifistatus_tip layout and reports the choice through an
 * optional ChoiceListener. findViews looks up the two text views and setListeners makes this
 * dialog their click handler. onClick routes a tap to onYes or onNo and then cancels the dialog.
 */
package com.bratetix.commonapp.module.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class WifiStatusTipDialog extends BaseDialog {

    public WifiStatusTipDialog(@NonNull Context context) {
        super(context);
    }

    public WifiStatusTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WifiStatusTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Optional and may stay null, in which case a tap only closes the dialog.
     */
    private ChoiceListener listener;

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    private TextView yesView;
    private TextView noView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);
        // Centers the dialog window with Gravity.CENTER.
        setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_wifistatus_tip);
    }

    /**
     * Dereferences yesView and noView without checks, so findViews must already have run and the
     * layout must contain both ids.
     */
    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onYes();
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onNo();
                }
                break;
        }
        // Runs after the switch for every click routed here, even an id that matches neither case,
        // so one tap on a registered view always closes the dialog.
        cancel();
    }

    /**
     * A concrete class with empty bodies rather than an interface, so a caller overrides only the
     * callback it needs.
     */
    public static class ChoiceListener {
        public void onYes() {

        }

        public void onNo() {

        }
    }
}
