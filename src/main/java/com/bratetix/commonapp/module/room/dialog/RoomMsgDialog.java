/*
 * Bottom-aligned dialog that shows a list of room messages in a RoomMsgRL. setMsgs and
 * setRoomUserId store their values and push them to the list only when msgList exists. initData
 * replays both values, so calls made before the layout was built still reach the view. The close
 * icon cancels the dialog.
 */
package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

public class RoomMsgDialog extends BaseDialog {

    private ImageView closeView;
    private RoomMsgRL msgList;
    private ArrayList<RoomMsgItem> msgs;
    private String roomUserId;

    public RoomMsgDialog(@NonNull Context context) {
        super(context);
    }

    public RoomMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RoomMsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The list is stored only while none is held; later calls keep the first list and just render
     * it again, refresh it and scroll to the end, so changes made to that same list show up on the
     * next call.
     */
    public void setMsgs(ArrayList<RoomMsgItem> msgs) {
        if (this.msgs == null) {
            this.msgs = msgs;
        }
        if (msgList != null) {
            msgList.setShowMsg(this.msgs);
            msgList.refreshList();
            msgList.scrollToEnd();
        }
    }

    public void setRoomUserId(String roomUserId) {
        this.roomUserId = roomUserId;
        if (msgList != null) {
            // Pushes the id to the view each time it changes, while msgList exists; calls made
            // before that are replayed from initData.
            msgList.setRoomUerId(this.roomUserId);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeView = findViewById(R.id.iv_close);
        msgList = findViewById(R.id.msgRL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 1.0f, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_msg_record);
    }

    /**
     * Replays the stored values now that msgList exists; passing msgs back into setMsgs keeps the
     * held list because it is no longer null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setRoomUserId(roomUserId);
        setMsgs(msgs);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            this.cancel();
        }
    }
}
