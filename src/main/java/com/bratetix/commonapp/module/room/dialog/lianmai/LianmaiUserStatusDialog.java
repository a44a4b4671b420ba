/*
 * Shows a bottom-placed dialog whose content switches between two states by the approved flag.
 * When approved it shows the success icon and tv_status and hides tv_apply; otherwise it shows the
 * other icon and tv_apply and hides tv_status. setApproved records the flag and updates whichever
 * views already exist. initData calls it again with the stored flag, so a value set before the
 * views were found still takes effect. Tapping tv_apply calls Callback2.onApply.
 */
package com.bratetix.commonapp.module.room.dialog.lianmai;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class LianmaiUserStatusDialog extends BaseDialog {
    private ImageView statusIcon;
    private TextView statusText;
    private TextView applyText;
    private Callback2 callback;

    public boolean approved = false;//是否审核通过

    public LianmaiUserStatusDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Each view is null-checked because this can run before findViews; the flag is stored either
     * way.
     */
    public void setApproved(boolean approved) {
        this.approved = approved;
        if (statusIcon != null) {
            if (this.approved) {
                statusIcon.setImageResource(R.drawable.userlianmai_status_success);
            } else {
                statusIcon.setImageResource(R.drawable.userlianmai_status_no);
            }
        }

        if (applyText != null) {
            if (this.approved) {
                applyText.setVisibility(View.GONE);
            } else {
                applyText.setVisibility(View.VISIBLE);
            }
        }

        if (statusText != null) {
            if (this.approved) {
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Re-applies the flag stored by any earlier setApproved call or direct field write.
        setApproved(approved);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        applyText = findViewById(R.id.tv_apply);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0.35f, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_lianmai_userstatus);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Only tv_apply gets a click listener, and it is visible only while not approved.
        applyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler before dispatching on the clicked view's id.
        super.onClick(v);
        switch (v.getId()) {
            // Unlike the confirm dialogs, this case does not cancel, so the dialog stays open
            // after onApply.
            case R.id.tv_apply:
                if (callback != null) {
                    callback.onApply();
                }
                break;
        }
    }

    /**
     * Empty default; subclass and override onApply to handle the apply tap.
     */
    public static class Callback2 {
        public void onApply() {

        }
    }

}
