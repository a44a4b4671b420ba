/*
 * Bottom-anchored dialog that offers three role choices and a cancel button. BaseDialog drives it
 * through the findViews, setContent, setupWindow and setListeners hooks. Every click, including
 * cancel, closes the dialog, and a role button also reports its value to the listener first.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class RoleSelectDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView role0Button;
    private TextView role1Button;
    private TextView role05Button;
    /**
     * Optional. When unset, a role tap still closes the dialog but reports nothing.
     */
    private RoleSelectListener listener;

    public RoleSelectDialog(@NonNull Context context) {
        super(context);
    }

    public RoleSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected RoleSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(RoleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void findViews(Bundle bundle) {

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        role0Button = (TextView) findViewById(R.id.tv_role_0);
        role05Button = (TextView) findViewById(R.id.tv_role_0_5);
        role1Button = (TextView) findViewById(R.id.tv_role_1);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void setupWindow(Bundle bundle) {
        super.setupWindow(bundle);
        // Anchors the window to the bottom of the screen.
        setWindowParams(0.8f, 0f, Gravity.BOTTOM);
    }

    @Override
    protected void setContent(Bundle bundle) {
        setContentView(R.layout.dialog_role);
    }

    @Override
    protected void setListeners(Bundle bundle) {
        super.setListeners(bundle);
        // This dialog handles all four clicks in onClick, so findViews must already have filled
        // these fields.
        cancelButton.setOnClickListener(this);
        role0Button.setOnClickListener(this);
        role05Button.setOnClickListener(this);
        role1Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each role button maps to a fixed string: tv_role_0 gives "0", tv_role_0_5 gives "0.5"
        // and tv_role_1 gives "1". tv_cancel matches no case and falls through to cancel().
        switch (id) {
            case R.id.tv_role_0:
                if (listener != null) {
                    listener.onRoleSelected("0");
                }
                break;
            case R.id.tv_role_0_5:
                if (listener != null) {
                    listener.onRoleSelected("0.5");
                }
                break;
            case R.id.tv_role_1:
                if (listener != null) {
                    listener.onRoleSelected("1");
                }
                break;
        }
        cancel();
    }

    /**
     * A class rather than an interface, so callers override only onRoleSelected; the default does
     * nothing.
     */
    public static class RoleSelectListener {
        public void onRoleSelected(String role) {

        }
    }

}
