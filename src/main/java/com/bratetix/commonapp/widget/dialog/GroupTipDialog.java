/*
 * A full-size tip dialog with one OK button. The message from setMessage is only stored. show
 * writes it into the content view after super.show, so a message set while the dialog is already
 * showing appears only on the next show. OK calls the optional callback and then cancels.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.StringUtil;

public class GroupTipDialog extends BaseDialog {


    private TextView tvOK, tvContent;

    private GroupTipCallback callback;
    private String message;

    public GroupTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    public void setCallback(GroupTipCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvOK = (TextView) findViewById(R.id.tv_ok);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Does not touch the view. See show.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(1f, 1f);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_group_tip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (tvOK != null) {
            tvOK.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // The callback runs before cancel, while the dialog is still visible.
                if (callback != null) {
                    callback.onConfirm();
                }
                cancel();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // A null or empty message keeps the layout's text, or the text from an earlier show.
        if (!StringUtil.isEmptyOrNull(message)) {
            tvContent.setText(message);
        }
    }


    /**
     * A no-op default that subclasses override.
     */
    public static class GroupTipCallback {
        public void onConfirm() {

        }
    }
}
