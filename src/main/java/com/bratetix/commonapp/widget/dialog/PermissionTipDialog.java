/*
 * Shows a permission notice with a single confirm button, which cannot be closed with the back
 * key. Confirming calls the optional listener and then closes the dialog. The window is sized
 * through setWindowRatio with both ratios set to 1.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class PermissionTipDialog extends BaseDialog {


    private TextView confirmView;
    private OnPermissionConfirmListener listener;

    public PermissionTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Left empty so the back key does nothing; only the confirm button closes this dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public void setListener(OnPermissionConfirmListener listener) {
        this.listener = listener;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowRatio(1f,1f);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_permission_tip);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        // The guard keeps setup from failing if the layout has no confirm view.
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The listener runs before cancel(). Clicks on other views get nothing here beyond what
        // super.onClick does.
        if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            cancel();
        }

    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * The default onConfirm does nothing, so passing a plain instance only closes the dialog.
     */
    public static class OnPermissionConfirmListener {
        public void onConfirm() {
        }
    }

}
