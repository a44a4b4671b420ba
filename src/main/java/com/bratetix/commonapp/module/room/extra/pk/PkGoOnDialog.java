/*
 * Centered dialog with three buttons shown after a PK: tv_again calls onAgain, tv_next calls
 * onNext, and tv_cancel only closes. Each click closes the dialog after any listener call has
 * returned, and with no listener set every button just closes it.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class PkGoOnDialog extends BaseDialog {

    private PkGoOnListener listener;

    public PkGoOnDialog(@NonNull Context context) {
        super(context);
    }

    public PkGoOnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PkGoOnDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(PkGoOnListener listener) {
        this.listener = listener;
    }

    private TextView againView;
    private TextView nextView;
    private TextView cancelView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        againView = findViewById(R.id.tv_again);
        nextView = findViewById(R.id.tv_next);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWindow(0.8f, 0f, Gravity.CENTER);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pk_goon);
    }

    /**
     * The views must already have been found in findViews, since each button is dereferenced here.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        nextView.setOnClickListener(this);
        againView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * The listener runs before cancel(), so a callback that shows another dialog or reads this one
     * still finds it open.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_again) {
            if (listener != null) {
                listener.onAgain();
            }
        } else if (id == R.id.tv_next) {
            if (listener != null) {
                listener.onNext();
            }
        }
        // Reached for every id, including tv_cancel, which has no callback of its own.
        cancel();
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    /**
     * Concrete class with empty defaults; callers override only onNext or onAgain as needed.
     */
    public static class PkGoOnListener {
        public void onNext() {

        }

        public void onAgain() {

        }
    }
}
