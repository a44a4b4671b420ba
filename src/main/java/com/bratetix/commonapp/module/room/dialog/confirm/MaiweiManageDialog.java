/*
 * Small centred dialog with a lock-status row and a shangmai row for one room user. setLocked and
 * setShangmaiHidden store flags and call refreshViews, which does nothing until shangmaiLayout is
 * found and is run again from initData. Clicking the status row flips locked and reports the new
 * value with roomUserId, the shangmai row calls onShangmaiClick, and every click, the close icon
 * included, cancels the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class MaiweiManageDialog extends BaseDialog {
    private ImageView closeView;
    private TextView statusView;
    private TextView shangmaiView;
    private RelativeLayout statusLayout;
    private RelativeLayout shangmaiLayout;
    private Listener listener;
    private String roomUserId;
    /**
     * The current lock state: it picks the status label, and when true it hides the shangmai row
     * whatever shangmaiHidden says.
     */
    private boolean locked = false;

    public void setShangmaiHidden(boolean shangmaiHidden) {
        this.shangmaiHidden = shangmaiHidden;
        refreshViews();
    }

    /**
     * Hides the shangmai row only while unlocked; when locked the row is already GONE.
     */
    private boolean shangmaiHidden = false;

    public MaiweiManageDialog(@NonNull Context context) {
        super(context);
    }

    public MaiweiManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaiweiManageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        refreshViews();
    }

    public void setRoomUserId(String roomUserId) {
        // Doesn't refresh, as it only affects what onStatusClick receives.
        this.roomUserId = roomUserId;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeView = findViewById(R.id.iv_close);
        statusView = findViewById(R.id.tv_status);
        shangmaiView = findViewById(R.id.tv_shangmai);
        statusLayout = findViewById(R.id.statusRL);
        shangmaiLayout = findViewById(R.id.shangmaiRL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Width and height fractions as passed to BaseDialog.setWindowParams.
        setWindowParams(0.0f, 0.25f, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_maiwei_manage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshViews();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        closeView.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        shangmaiLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // No callback; the close icon relies on the cancel() after the switch.
            case R.id.iv_close:
                break;
            case R.id.statusRL:
                if (listener != null) {
                    // locked is flipped only when a listener exists, so without one the stored
                    // state stays the same. Example: locked false becomes true and
                    // onStatusClick(roomUserId, true) is called; the views aren't refreshed
                    // because the dialog is cancelled right after.
                    locked = !locked;
                    listener.onStatusClick(roomUserId, locked);
                }
                break;
            case R.id.shangmaiRL:
                if (listener != null) {
                    listener.onShangmaiClick();
                }
                break;
        }
        cancel();
    }

    private void refreshViews() {
        // shangmaiLayout stands for all view fields having been found; statusView is used without
        // its own null check.
        if (shangmaiLayout != null) {
            if (locked) {
                shangmaiLayout.setVisibility(View.GONE);
                statusView.setText(getContext().getResources().getString(R.string.AUDIOROOM_maiwei_unlock));
            } else {
                statusView.setText(getContext().getResources().getString(R.string.AUDIOROOM_maiwei_lock));
                if (shangmaiHidden) {
                    shangmaiLayout.setVisibility(View.GONE);
                } else {
                    shangmaiLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static class Listener {
        public void onStatusClick(String roomUserId, boolean locked) {

        }

        public void onShangmaiClick() {

        }

    }
}
