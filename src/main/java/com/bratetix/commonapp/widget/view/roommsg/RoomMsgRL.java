/*
 * Chat list view: a RecyclerView over a message list that the caller owns. setShowMsg keeps the
 * list by reference, so changes the caller makes appear after refreshList, and addMessage appends
 * to that same list. Each row shows the nickname and content, with the nickname tinted by whether
 * its user id equals roomUserId. Taps on a row go to the OnMsgClickListener.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * 公屏消息列表：昵称加内容，房主的昵称用另一种颜色
 */
public class RoomMsgRL extends RelativeLayout {
    private final RecyclerView listView;
    /**
     * Null until setShowMsg, and the adapter counts 0 rows while it is.
     */
    private ArrayList<RoomMsgItem> msgs;
    /**
     * Compared with each message's userid to choose the nickname color.
     */
    private String roomUserId;
    private OnMsgClickListener clickListener;

    /** A tap on a message (the room's managers open the sender's manage dialog from it). */
    public interface OnMsgClickListener {
        void onMsgClick(RoomMsgItem item);
    }

    public RoomMsgRL(Context context) {
        this(context, null);
    }

    public RoomMsgRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new MsgAdapter());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowMsg(ArrayList<RoomMsgItem> msgs) {
        this.msgs = msgs;
    }

    public void setRoomUerId(String roomUserId) {
        this.roomUserId = roomUserId;
    }

    public void setOnMsgClickListener(OnMsgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refreshList() {
        listView.getAdapter().notifyDataSetChanged();
    }

    /** Adds a line to the shown messages (a null user for the room's own lines) and scrolls to it. */
    public void addMessage(String userid, String nickname, String content) {
        RoomMsgItem item = new RoomMsgItem();
        item.userid = userid;
        item.nickname = nickname;
        item.content = content;
        // setShowMsg must have been called first, since msgs is not null-checked here.
        msgs.add(item);
        // The full refresh redraws every row, and the list is then scrolled so the new last row
        // shows.
        refreshList();
        scrollToEnd();
    }

    public void scrollToEnd() {
        // An empty or unset list has no last position, so nothing scrolls.
        if (msgs != null && msgs.size() > 0) {
            listView.scrollToPosition(msgs.size() - 1);
        }
    }

    private class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            // Vertical padding is 4dp and horizontal padding three times that, 12dp.
            text.setPadding(pad * 3, pad, pad * 3, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RoomMsgItem item = msgs.get(position);
            // The full-width colon is part of the colored part; e.g. nickname "A" with content
            // "hi" gives "A：hi", with the span over characters 0 to 2.
            String name = item.nickname == null ? "" : item.nickname + "：";
            SpannableString text = new SpannableString(name + (item.content == null ? "" : item.content));
            // A null roomUserId gives every row the non-owner color.
            boolean owner = roomUserId != null && roomUserId.equals(item.userid);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(owner ? R.color.room_message_5 : R.color.room_message_2)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) holder.itemView).setText(text);
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    // The item captured at bind time is passed, and the listener is read at tap
                    // time, so it can be set after binding.
                    clickListener.onMsgClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return msgs == null ? 0 : msgs.size();
        }
    }
}
