/*
 * Shows a one-button tip dialog with a message. A message set before the views exist is kept in a
 * field and written in afterOnCreate. A message set later goes straight into the view. Every click
 * handled here ends by cancelling the dialog.
 */
package com.bratetix.commonapp.widget.dialog;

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

import lib.util.StringUtil;

public class CommonTipDialog extends BaseDialog {
    private TextView confirmView;
    private TextView messageView;
    private String message;

    public CommonTipDialog(@NonNull Context context) {
        super(context);
    }

    public CommonTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // A null or empty message leaves the text from the layout in place.
        if (!StringUtil.isEmptyOrNull(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // messageView is null until initViews has run, so at that point only the field is updated.
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        confirmView = (TextView) findViewById(R.id.tv_yes);
        messageView = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Sets the dialog to 80% width, centred on screen.
        setWindowSize(0.8f, 0f, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip_common);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tv_yes case does nothing extra, so both that button and any other click routed here
        // fall through to cancel.
        switch (v.getId()) {
            case R.id.tv_yes:
                break;
        }
        cancel();
    }

}
