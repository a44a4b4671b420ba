/*
 * Yes/no confirmation dialog whose title, tip and button texts can be replaced by the caller. The
 * setters only store strings, and show() applies any non-empty ones after super.show(), so a null
 * or empty value keeps the text from the layout. Each button calls its Listener method and then
 * cancels the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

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

public class ShangmaiConfirmDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private Listener listener;
    private String tip;
    private String title;
    private String yesText;
    private TextView tipView;
    private TextView titleView;
    /**
     * Like title, tip and yesText, this is read only in show(); changing it while the dialog is
     * showing has no effect until the next show().
     */
    private String noText;

    public ShangmaiConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ShangmaiConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShangmaiConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_shangmai_confirm);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on any view other than tv_yes or tv_no still reach cancel() below.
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
        cancel();
    }

    /**
     * Applied after super.show(), which builds the dialog first; each text is replaced only when
     * it is non-empty, so leaving a setter uncalled keeps the layout's own text.
     */
    @Override
    public void show() {
        super.show();
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isEmptyOrNull(tip)) {
            tipView.setText(tip);
        }
        if (!StringUtil.isEmptyOrNull(yesText)) {
            yesView.setText(yesText);
        }

        if (!StringUtil.isEmptyOrNull(noText)) {
            noView.setText(noText);
        }
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitleText(String txt) {
        title = txt;
    }

    public void setYesText(String txt) {
        yesText = txt;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public static class Listener {
        public void onYes() {

        }

        public void onNo() {

        }


    }

}
