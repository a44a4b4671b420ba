/*
 * Bottom dialog of actions on one comment. Before it is built, the caller sets the comment id,
 * whether the pass and tv_huifu rows appear, and a listener. findViews binds the layout, initViews
 * places the window and picks row visibility, and initListeners routes the four rows to onClick.
 * Each action reports the stored comment id to the listener, if there is one, and every click
 * handled by onClick closes the dialog.
 */
package com.bratetix.commonapp.module.dynamic.activity.dialog;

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

public class CommentSelectDialog extends BaseDialog {

    private TextView tvPass;
    private View linePass;
    private TextView tvHuifu;
    private View lineHuifu;
    private TextView tvDelete;
    private TextView tvCancel;
    /**
     * Read only in initViews, so it must be set before that runs. True shows the pass and tv_huifu
     * rows with their divider lines; false makes them GONE, so the remaining rows close up.
     */
    private boolean showExtraButtons;

    public void setShowExtraButtons(boolean showExtraButtons) {
        this.showExtraButtons = showExtraButtons;
    }

    /**
     * Passed unchanged to every listener callback; it stays null if setCommentId is never called.
     */
    private String commentId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private CommentSelectListener listener;

    public CommentSelectDialog(@NonNull Context context) {
        super(context);
    }

    public CommentSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommentSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        tvPass = (TextView) findViewById(R.id.tv_pass);
        linePass = findViewById(R.id.line_pass);
        tvHuifu = (TextView) findViewById(R.id.tv_huifu);
        lineHuifu = findViewById(R.id.line_huifu);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Gravity.BOTTOM anchors the window to the lower edge of the screen.
        initWindow(1f, 0, Gravity.BOTTOM);
        if (showExtraButtons) {
            tvPass.setVisibility(View.VISIBLE);
            linePass.setVisibility(View.VISIBLE);
            tvHuifu.setVisibility(View.VISIBLE);
            lineHuifu.setVisibility(View.VISIBLE);
        } else {
            tvPass.setVisibility(View.GONE);
            linePass.setVisibility(View.GONE);
            tvHuifu.setVisibility(View.GONE);
            lineHuifu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_selfcomment);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tvPass.setOnClickListener(this);
        tvHuifu.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setListener(CommentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pass:
                if (listener != null) {
                    listener.onPass(commentId);
                }
                break;
            case R.id.tv_huifu:
                if (listener != null) {
                    // The tv_huifu row fires onPass first and then onReply, both with the same id.
                    listener.onPass(commentId);
                    listener.onReply(commentId);
                }
                break;
            case R.id.tv_delete:
                if (listener != null) {
                    listener.onDelete(commentId);
                }
                break;
        }
        // Runs after every branch, including tv_cancel, which has no case, so any handled click
        // closes the dialog.
        this.dismiss();
    }

    /**
     * Callback base with empty methods, so a caller overrides only the events it needs.
     */
    public static class CommentSelectListener {
        public void onDelete(String commentId) {

        }

        public void onReply(String commentId) {

        }

        public void onPass(String commentId) {

        }
    }
}
