/*
 * Shows a dialog laid out by dialog_xiamai_confirm with two tappable rows, moveLL and infoLL, and
 * reports which one was tapped through a Callback2 supplied by the caller. The rows are looked up
 * in findViews and given this dialog as their click listener in initListeners. Every click then
 * goes through onClick, which forwards to the callback if one is set and then cancels the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class MoveConfirmDialog extends BaseDialog {

    private View infoView;
    private View moveView;
    /**
     * May stay null; taps then only close the dialog.
     */
    private Callback2 callback;

    public MoveConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        infoView = findViewById(R.id.infoLL);
        moveView = findViewById(R.id.moveLL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Applies the ani_dialog_from_bottom window style and places the window with
        // Gravity.BOTTOM.
        setWindowStyle(R.style.ani_dialog_from_bottom);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_xiamai_confirm);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        moveView.setOnClickListener(this);
        infoView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Picks the callback method by the id of the tapped row.
        switch (v.getId()) {
            case R.id.moveLL:
                if (callback != null) {
                    callback.onMove();
                }
                break;
            case R.id.infoLL:
                if (callback != null) {
                    callback.onInfo();
                }
                break;
        }
        // Runs after every click, matched or not, so any tap closes the dialog once the callback
        // returns.
        cancel();
    }

    /**
     * Both methods are empty, so a caller can subclass and override only the event it cares about.
     */
    public static class Callback2 {
        public void onMove() {

        }

        public void onInfo() {

        }
    }

    public MoveConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MoveConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
