/*
 * Bottom-anchored dialog offering delete and cancel actions for one local music entry. The caller
 * binds the entry and its list position, registers a DeleteListener, and shows the dialog. Either
 * button closes it, and only the delete button passes the bound entry and position back through
 * the listener.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class MusicDeleteDialog extends BaseDialog {
    private MusicPlayItem playItem;
    private int position;
    private DeleteListener listener;

    public MusicDeleteDialog(@NonNull Context context) {
        super(context);
    }

    public MusicDeleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MusicDeleteDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Call before the dialog is shown; without it a delete reports a null item and position 0.
     */
    public void bind(MusicPlayItem playItem, int position) {
        this.position = position;
        this.playItem = playItem;
    }

    private TextView deleteView;
    private TextView cancelView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        deleteView = findViewById(R.id.tv_delete);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWindow(1f, 0f, Gravity.BOTTOM);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_localmusic_more);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

    }

    /**
     * The dialog is cancelled before the listener runs, so the callback sees it already closing; a
     * click on tv_cancel does nothing beyond closing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        cancel();
        if (v.getId() == R.id.tv_delete) {
            if (listener != null) {
                listener.onDelete(playItem, position);
            }
        }
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Concrete class with an empty default; callers subclass it and override onDelete. With no
     * listener set, a delete click only closes the dialog.
     */
    public static class DeleteListener {
        public void onDelete(MusicPlayItem item, int position) {

        }
    }
}
