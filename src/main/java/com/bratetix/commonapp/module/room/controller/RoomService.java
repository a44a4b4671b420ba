/*
 * Keeps the websocket connection for a room in a Service, so the connection lives apart from the
 * room screen. onStartCommand answers the screen that started it with a RoomServiceStatus over
 * EventBus. The screen then calls bindActivity, which opens a socket for its room number unless
 * one is already open for that room. The socket hooks are onConnected (sends the join),
 * afterConnected, onDisconnected, handleMessage and onSocketClosed; all but onConnected post to a
 * main-thread Handler, so the bound screen is only touched on the UI thread. The state shared by
 * these methods is the static instance, the bound screen and the current socket.
 */
package com.bratetix.commonapp.module.room.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.roomconnection.RoomConnectHelper;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.drafts.Draft_6455;

import java.net.URI;
import java.util.ArrayList;

/**
 * Room connection kept in a service, so it can outlive the room screen. Started with the screen's
 * hash code, it answers with a RoomServiceStatus (status 0) for that screen; the screen then binds
 * itself, and the service joins the screen's room and hands it the room messages (same protocol
 * as RoomConnectHelper). A socket closed from the other side is opened again after 3 seconds.
 */
public class RoomService extends Service {
    /**
     * false: room screens connect in-process through RoomConnectHelper.
     */
    public static boolean useService = false;
    /**
     * Set in onCreate and cleared in onDestroy. isRunning and getInstance read it, so other code
     * reaches the running service without binding to it.
     */
    private static RoomService instance;

    /**
     * Set first in onDestroy. connect and the delayed reconnect both check it, so nothing reopens
     * the socket after destroy.
     */
    boolean destroyed = false;
    boolean socketClosed = false;
    boolean autoReconnect = true;
    String connectTime;
    String disconnectTime;

    private final ConnectStatus connectStatus = new ConnectStatus();
    /**
     * Socket events reach the screen through this handler. onDestroy clears all its pending posts,
     * including a queued reconnect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RoomConnectListener socket;
    /**
     * The bound room screen, or null. Posted callbacks read it when they run, because it may have
     * been unbound in the meantime.
     */
    private RoomActivity activity;
    /**
     * The room the open socket joined. bindActivity compares it with the new screen's room to
     * decide whether to reconnect.
     */
    private String roomNumber;
    private ArrayList<String> adminList;
    /**
     * This flag and cameraOn are read by onConnected for every join message, including joins after
     * a reconnect.
     */
    private boolean micOn;
    private boolean cameraOn;

    public static class ConnectStatus {
        private boolean connected;
        private boolean closed;
        private long lastActiveTime;
        private long closedTime;

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isClosed() {
            return closed;
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        public long getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public long getClosedTime() {
            return closedTime;
        }

        public void setClosedTime(long closedTime) {
            this.closedTime = closedTime;
        }
    }

    public static boolean isRunning() {
        return instance != null && !instance.destroyed;
    }

    public static RoomService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RoomServiceStatus status = new RoomServiceStatus();
        // The hash code lets a screen recognise its own reply. A null intent yields 0.
        status.hashCode = intent == null ? 0 : intent.getIntExtra("HASHCODE", 0);
        // resumed mirrors connectStatus.isConnected() at the moment the service is started.
        status.resumed = connectStatus.isConnected();
        status.status = 0;
        EventBus.getDefault().post(status);
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops pending screen posts and any queued 3-second reconnect before the socket is
        // closed.
        handler.removeCallbacksAndMessages(null);
        closeSocket();
        activity = null;
        instance = null;
        super.onDestroy();
    }

    /** Called at the screen's destroy, so the service keeps no finished screen. */
    public void unbindActivity(RoomActivity activity) {
        // Only the screen that is still bound gets cleared. An older screen that unbinds after a
        // newer one has bound leaves the newer binding in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * A screen of another room makes the service leave the old room and join the new one.
     */
    public void bindActivity(RoomActivity activity) {
        this.activity = activity;
        // Reconnects only when there is no socket or the room differs. Example: bound to room 1001
        // with a socket, a screen for 1001 just takes over the callbacks, while a screen for 1002
        // closes the socket and joins 1002.
        if (socket == null || roomNumber == null || !roomNumber.equals(activity.roomNumber)) {
            closeSocket();
            roomNumber = activity.roomNumber;
            connect();
        }
    }

    public void setAdminList(ArrayList<String> adminList) {
        this.adminList = adminList;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    private void connect() {
        if (destroyed || roomNumber == null) {
            return;
        }
        socketClosed = false;
        // Each connection gets a new listener object; a closed one is not reused.
        socket = new RoomConnectListener(this, URI.create(ApiUrls.websocketHost), new Draft_6455());
        socket.connect();
    }

    void closeSocket() {
        if (socket != null) {
            // The field is cleared before close() so that the check in onSocketClosed finds null
            // or a newer socket, and does not reopen a socket closed on purpose.
            RoomConnectListener old = socket;
            socket = null;
            old.close();
        }
    }

    void onConnected() {
        if (socket != null) {
            // Joins with the current mic and camera flags. If closeSocket has already cleared the
            // socket, nothing is sent.
            socket.send(RoomConnectHelper.joinMessage(roomNumber, micOn, cameraOn));
        }
    }

    void afterConnected() {
        handler.post(() -> {
            if (activity != null) {
                activity.onRoomResume();
            }
        });
    }

    void onDisconnected() {
        handler.post(() -> {
            if (activity != null) {
                activity.onRoomPause();
            }
        });
    }

    void handleMessage(String message) {
        // activity is read when the post runs, not when the message arrived.
        handler.post(() -> RoomConnectHelper.dispatch(activity, message));
    }

    void onSocketClosed(int code, String reason, boolean remote) {
        // After 3000 ms, reconnects only if the service is alive and the current socket is still
        // closed. A socket that was cleared or has reopened by then is left alone.
        handler.postDelayed(() -> {
            if (!destroyed && socket != null && socket.isClosed()) {
                connect();
            }
        }, 3000);
    }
}
