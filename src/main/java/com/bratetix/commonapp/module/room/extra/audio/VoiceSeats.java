/*
 * Connects the voice room's seat grid to the room connection. The constructor shows the grid,
 * takes its seat taps and registers on EventBus; release must be called to unregister. askStatus
 * requests the seat state, and onMicStatus redraws the grid from the reply. onSelect sends a tap
 * one of four ways, or nowhere: finish a pending move, open the manage dialog for managers, or,
 * for anyone else, confirm going up on an empty seat or down from their own seat. Every action
 * becomes a typed message built by send: a micid plus an optional userid and on flag.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.dialog.confirm.ShangmaiConfirmDialog;
import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.commonapp.module.room.extra.audio.dialog.PaidanSuccessDialog;
import com.bratetix.commonapp.module.room.extra.audio.event.OrderPaiResultData;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dianpingpk.DianPingListener;
import com.bratetix.commonapp.widget.multipk.MultiPkLayout;
import com.bratetix.live.entity.MicStatusInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lib.util.StringUtil;

/**
 * The mic seats of a voice room, shown by the multi-user grid from the room's MicStatus messages. The anchor (or
 * an admin) manages a seat with MicManageDialog (lock, mute, move, up, order dispatch, the seated user's page);
 * a listener goes up on an empty seat or down from his own through ShangmaiConfirmDialog. The room's server keeps
 * the seats and refuses what may not be done.
 */
public class VoiceSeats extends DianPingListener {
    private final RoomActivity room;
    private final RoomManager roomManager;
    private final MultiPkLayout seats;
    private final BooleanSupplier manager; // whether the user may manage the seats (anchor, admin)
    /**
     * The user chosen with Move in the manage dialog, or null when no move is pending. The next
     * seat a manager taps receives a MicMove for this user, and the field is then cleared.
     */
    private String movingUser;

    public VoiceSeats(RoomActivity room, RoomManager roomManager, MultiPkLayout seats, BooleanSupplier manager) {
        this.room = room;
        this.roomManager = roomManager;
        this.seats = seats;
        this.manager = manager;
        seats.setVisibility(View.VISIBLE);
        seats.setListener(this);
        // Registered for onOrderPaiResult. Without release() the bus keeps holding this object
        // and, through it, the room.
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /** Asks the room's server for the seats as they are (once in the room). */
    public void askStatus() {
        room.connectHelper.send("MicStatus", new HashMap<String, String>());
    }

    public void onMicStatus(MicStatusInfo info) {
        seats.setSeatData(info.users, info.states);
        seats.refreshSeats();
    }

    /**
     * Builds the payload: micid always, userid only when non-null, and on as "1" or "0" only when
     * non-null. For example, send("MicLock", "3", null, true) sends {micid=3, on=1}.
     */
    private void send(String type, String micId, String userId, Boolean on) {
        Map<String, String> data = new HashMap<>();
        data.put("micid", micId);
        if (userId != null) {
            data.put("userid", userId);
        }
        if (on != null) {
            data.put("on", on ? "1" : "0");
        }
        room.connectHelper.send(type, data);
    }

    @Override
    public void onSelect(String userid, String seatValue, int index) {
        // The grid index is used directly as the mic id, so seat 0 becomes micid "0".
        String micId = String.valueOf(index);
        // A pending move takes priority: the tap picks the target seat and no dialog is shown.
        if (manager.getAsBoolean() && movingUser != null) {
            send("MicMove", micId, movingUser, null);
            movingUser = null;
        } else if (manager.getAsBoolean()) {
            showManageDialog(micId, userid, seatValue);
        } else if (StringUtil.isEmptyOrNull(userid)) {
            confirm(R.string.voice_seat_up, R.string.voice_seat_up_tip, "ShangMai", micId);
        } else if (seats.isSelfSeated() && userid.equals(UserCache.getInstance().getCache().userid)) {
            confirm(R.string.voice_seat_down, R.string.voice_seat_down_tip, "XiaMai", micId);
        }
    }

    private void confirm(int title, int tip, String type, String micId) {
        ShangmaiConfirmDialog dialog = new ShangmaiConfirmDialog(room);
        dialog.setTitleText(room.getString(title));
        dialog.setTip(room.getString(tip));
        dialog.setListener(new ShangmaiConfirmDialog.Listener() {
            @Override
            public void onYes() {
                // Sent only when the user answers Yes, and carries just the mic id.
                send(type, micId, null, null);
            }
        });
        dialog.show();
    }

    private void showManageDialog(String micId, String userid, String seatValue) {
        MicManageDialog dialog = new MicManageDialog(room);
        // Voice rooms dispatch orders to those on the seats (the "voice_order" list shows them).
        dialog.setMode("order");
        dialog.setMicId(micId);
        dialog.setUserId(userid);
        // The lock and mute states are read from the seat's value string.
        dialog.setLocked(MicStatusInfo.isLock(seatValue));
        dialog.setMuted(MicStatusInfo.isMute(seatValue));
        dialog.setCallback(new MicManageDialog.MicManageCallback() {
            @Override
            public void onMute(String micId, String userId, boolean mute) {
                send("MicMute", micId, userId, mute);
            }

            @Override
            public void onLock(String micId, boolean lock) {
                send("MicLock", micId, null, lock);
            }

            @Override
            public void onShangmai(String micId) {
                send("ShangMai", micId, null, null);
            }

            @Override
            public void onMove(String micId, String userId) {
                // Only records the user here; the move itself is sent by the next manager tap in
                // onSelect.
                movingUser = userId;
                room.showToastShort(room.getString(R.string.voice_seat_move_tip));
            }

            @Override
            public void onPaidan(String micId) {
                // The order goes to the user seated on this mic, looked up by mic id in the grid.
                roomManager.requestShowerOrder(room, seats.getUserByIndex(micId).userid, room.roomNumber);
            }

            @Override
            public void onInfo(String userId) {
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERINFOACTIVITY").launch(room, intent);
            }
        });
        dialog.show();
    }

    /**
     * Runs on the main thread. Success shows the success dialog, recreate shows a toast asking to
     * dispatch again, and any other failure is silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPaiResult(OrderPaiResultData data) {
        if (data.success) {
            new PaidanSuccessDialog(room).show();
        } else if (data.recreate) {
            room.showToastShort(room.getString(R.string.voice_seat_paidan_again));
        }
    }
}
