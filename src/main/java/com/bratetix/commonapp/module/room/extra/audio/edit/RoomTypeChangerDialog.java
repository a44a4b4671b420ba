/*
 * Bottom-anchored picker for one of three voice room types. Each click on an option clears the
 * selected state on all three and selects the tapped one. It then fills a shared config with a
 * fixed type code and that option's on-screen label and hands the config to the listener. The
 * config is created on the first click and reused afterwards, so every callback receives the same
 * object, overwritten in place.
 */
package com.bratetix.commonapp.module.room.extra.audio.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class RoomTypeChangerDialog extends BaseDialog {

    private RoomTypeListener listener;

    public void setListener(RoomTypeListener listener) {
        this.listener = listener;
    }

    private TextView normalView;
    private TextView fmView;
    private TextView friendView;
    /**
     * Created lazily in onClick and never reset, so a reference kept after a callback also sees
     * later choices.
     */
    private VoiceRoomTypeConfig config;


    public RoomTypeChangerDialog(@NonNull Context context) {
        super(context);
    }

    public RoomTypeChangerDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected RoomTypeChangerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        normalView = (TextView) findViewById(R.id.tv_normal);
        fmView = (TextView) findViewById(R.id.tv_diantai);
        friendView = (TextView) findViewById(R.id.tv_jiaoyou);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Gravity.BOTTOM pins the dialog to the screen's lower edge.
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_roomtype_changer);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        normalView.setOnClickListener(this);
        fmView.setOnClickListener(this);
        friendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (config == null) {
            config = new VoiceRoomTypeConfig();
        }
        // Clearing all three first leaves exactly one option selected after any click on them.
        normalView.setSelected(false);
        fmView.setSelected(false);
        friendView.setSelected(false);
        int id = v.getId();
        if (id == R.id.tv_normal) {
            // voice_type holds a fixed code while typename takes the visible label, so typename
            // follows whatever text the layout shows.
            config.voice_type = "normal";
            config.typename = normalView.getText().toString();
            normalView.setSelected(true);
        } else if (id == R.id.tv_diantai) {
            config.voice_type = "FM";
            config.typename = fmView.getText().toString();
            fmView.setSelected(true);
        } else if (id == R.id.tv_jiaoyou) {
            config.voice_type = "friend";
            config.typename = friendView.getText().toString();
            friendView.setSelected(true);
        }
        // Without a listener, a click only changes the highlight.
        if (listener != null) {
            listener.onTypeChanged(config);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * A class with an empty default method rather than an interface, so callers subclass it and
     * override onTypeChanged.
     */
    public static class RoomTypeListener {
        public void onTypeChanged(VoiceRoomTypeConfig config) {
        }
    }
}
