/*
 * Confirmation dialog that carries an int position chosen by the caller and hands it back
 * unchanged to Listener.onConfirm when the yes view is clicked. Either button cancels the dialog
 * afterwards. The tip text is built from a string resource with the point name from TxtCache
 * inserted.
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
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class ClearValueDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private TextView tipView;
    private Listener listener;
    /**
     * Not checked against any range; it stays 0 if setPosition is never called.
     */
    private int position;

    public ClearValueDialog(@NonNull Context context) {
        super(context);
    }

    public ClearValueDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ClearValueDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0, Gravity.CENTER);
        // tipView is used here, so this needs initViews to have run before initWindow; the text is
        // set each time the window is initialised, not when position changes.
        TxtCache txtCache = TxtCache.getCache(getActivity().getApplication());
        // String.format puts txtCache.point_name into the format specifier of the resource string.
        tipView.setText(String.format(getContext().getResources().getString(R.string.audioroom_clearvalue_confirm_title), txtCache.point_name));

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_clearvalue_confirm);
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
        // Only the yes view reports back; any other click just falls through to cancel().
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm(position);
            }
        }
        cancel();
    }

    public static class Listener {
        public void onConfirm(int position) {

        }

    }

}
