/*
 * Shows a tip dialog with a message and yes and no buttons, whose texts and yes-button visibility
 * are set through setters before show(). show() copies every non-empty text over the layout's
 * defaults and applies yesVisible on each call. Only the yes button reaches the listener; every
 * click cancels the dialog. The type value picks where the window sits and is read in
 * initWindow(), so setType() has to be called before the window is set up.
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

public class VipTipDialog extends BaseDialog {

    public final static int TYPE_HIDDEN = 0;
    public final static int TYPE_CENTER = 1;
    public final static int TYPE_BOTTOM = 2;

    public final static int TYPE_DIALOG_OK = 1;

    private TextView tipView;
    private TextView yesView;
    private TextView noView;
    private int type = 0;
    private int unusedIndex = 0;
    /**
     * Defaults to true, so the yes button shows unless setYesVisible(false) is called.
     */
    private boolean yesVisible=true;

    public VipTipDialog(@NonNull Context context) {
        super(context);
    }

    public VipTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VipTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private VipTipListener listener;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tipView = findViewById(R.id.tv_tip);
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // TYPE_BOTTOM gives a full-width sheet at the bottom. Every other value, including the
        // default 0, gives an 80%-wide centered dialog.
        if (type == TYPE_BOTTOM) {
            setWindowSize(1.0f, 0.0f, Gravity.BOTTOM);
        } else {
            setWindowSize(0.8f, 0.0f, Gravity.CENTER);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_vip_tip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (yesView != null) {
            yesView.setOnClickListener(this);
        }
        if (noView != null) {
            noView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The no button has no case, so it only dismisses through the cancel() below.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onYes();
                }
                break;
        }
        cancel();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {

    }


    /**
     * These three texts are only stored by their setters and are applied in show().
     */
    private String tipText;
    private String yesText;
    private String noText;

    @Override
    public void show() {
        super.show();
        // Null or empty texts leave the view unchanged. A later show() with an empty text
        // therefore keeps whatever text was shown before, rather than going back to the layout
        // default.
        if (!StringUtil.isEmptyOrNull(tipText)) {
            tipView.setText(tipText);
        }
        if (!StringUtil.isEmptyOrNull(yesText)) {
            yesView.setText(yesText);
        }
        // Reapplied on every show(), so toggling setYesVisible() between shows takes effect.
        if (yesVisible) {
            yesView.setVisibility(View.VISIBLE);
        } else {
            yesView.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmptyOrNull(noText)) {
            noView.setText(noText);
        }
    }

    /**
     * onYes() is empty by default, so a caller overrides only what it needs.
     */
    public static class VipTipListener {
        public void onYes() {

        }

    }

    public void setListener(VipTipListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYesVisible(boolean yesVisible) {
        this.yesVisible = yesVisible;
    }
}
