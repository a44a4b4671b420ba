/*
 * A confirmation dialog with two states chosen by confirmMode. The confirm state shows the tip
 * icon with cancel and confirm buttons. The ok state shows the ok icon with a single ok button.
 * Confirm disables its button and sends the request, and SayHelloCallback calls showOk when the
 * server answers "200". reset returns to the confirm state and re-enables the button so the dialog
 * can be shown again. The activity field is package-visible so the callback can use it for
 * feedback, and setActivity must be called for any toast or error to appear.
 */
package com.bratetix.commonapp.module.user.dialog;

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
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class SayHelloDialog extends BaseDialog {

    private ImageView tipIcon;
    private ImageView okIcon;
    private TextView tipText;
    private TextView okText;
    private String tipMessage;
    BaseActivity activity;
    private TextView cancelText;
    private TextView confirmText;
    /**
     * Starts true, so the first display is the confirm state.
     */
    private boolean confirmMode = true;

    public SayHelloDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    public SayHelloDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SayHelloDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void sendSayHello() {
        // Disabling the button stops repeated sends while a request is in flight. In this code
        // only reset turns it back on, so an error leaves it disabled.
        confirmText.setEnabled(false);
        String url = ApiUrls.apiBaseUrl + "v6/immsg/sayHello?";
        // Sent with no parameters; the response is handled by SayHelloCallback.
        HttpHelper.getInstance(App.getApp()).request(url, null, new SayHelloCallback(this));
    }

    private void initTipView() {
        // Before the views are looked up, calls here only change confirmMode. The mode is then
        // applied the next time initTipView runs with the views present.
        if (tipText != null) {
            if (confirmMode) {
                tipMessage = getContext().getResources().getString(R.string.dzh_tip_confirm);
                tipText.setText(tipMessage);
                tipIcon.setVisibility(View.VISIBLE);
                okIcon.setVisibility(View.INVISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.VISIBLE);
                // INVISIBLE keeps each hidden view's space, so switching states does not move the
                // layout.
                okText.setVisibility(View.INVISIBLE);
            } else {
                tipMessage = getContext().getResources().getString(R.string.dzh_tip_ok);
                tipText.setText(tipMessage);
                tipIcon.setVisibility(View.INVISIBLE);
                okIcon.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.INVISIBLE);
                confirmText.setVisibility(View.INVISIBLE);
                okText.setVisibility(View.VISIBLE);

            }
        }
    }

    public void reset() {
        confirmMode = true;
        // The null check lets reset run before the views exist; the state is then just the flag.
        if (confirmText != null) {
            confirmText.setEnabled(true);
        }
        initTipView();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initTipView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tipIcon = (ImageView) findViewById(R.id.iv_tip);
        okIcon = (ImageView) findViewById(R.id.iv_ok);
        tipText = (TextView) findViewById(R.id.tv_tip);
        okText = (TextView) findViewById(R.id.tv_ok);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1f, 0F, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dazhaohu);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm: {
                sendSayHello();
                break;
            }
            // Cancel and ok both simply close the dialog.
            case R.id.tv_cancel:
            case R.id.tv_ok: {
                cancel();
                break;
            }
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void showOk() {
        // Called from SayHelloCallback on the UI thread, since it changes views.
        confirmMode = false;
        initTipView();
    }
}
