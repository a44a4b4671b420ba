/*
 * A dialog with a title and a single text field. The title and hint are stored as fields and
 * reapplied in afterOnCreate, so they can be set before the views exist. Cancel closes the dialog.
 * OK passes the typed text to the callback and leaves the dialog open, so the caller decides when
 * to close it. Touches outside the dialog do not close it.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.StringUtil;

public class EditInfoDialog extends BaseDialog {


    private TextView titleView, cancelView, okView;
    private EditText inputField;
    private String title;
    private String hint;
    private EditInfoCallback callback;

    public EditInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Reapplies values that were stored while the views were still null.
        setTitle(title);
        setHint(hint);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(EditInfoCallback callback) {
        this.callback = callback;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // An empty or null hint is stored but not applied, so whatever hint the field already
        // shows stays.
        if (StringUtil.isEmptyOrNull(this.hint)) {
            return;
        }
        if (inputField != null) {
            inputField.setHint(this.hint);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // Same rule as setHint: an empty title keeps the existing text.
        if (StringUtil.isEmptyOrNull(this.title)) {
            return;
        }
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        inputField = (EditText) findViewById(R.id.et_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_edit_info);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                if (callback != null) {
                    // Passes the text even when it is empty. The dialog is not closed here.
                    callback.onConfirm(inputField.getText().toString());
                }
                break;
        }
    }


    /**
     * A no-op default that subclasses override to receive the confirmed text.
     */
    public static class EditInfoCallback {
        public void onConfirm(String content) {

        }
    }
}
