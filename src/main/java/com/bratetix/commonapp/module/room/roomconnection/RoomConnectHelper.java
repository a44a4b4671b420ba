package com.bratetix.commonapp.module.room.roomconnection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.common.RoomActivity;

import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process connection of a room screen to the room's websocket (ApiUrls.websocketHost).
 * <p>
 * Protocol, JSON text frames. On open the client sends
 * {"type":"Join","roomnumber":..,"userid":..,"token":..,"mic":"0|1","camera":"0|1"}, and
 * {"type":"Ready"} once the host is ready to take paying viewers; what else it sends has the server's
 * form (send(type, data)), which the server relays to the room. The server sends
 * {"type":"X","data":...}: X names the room screen's hook onX (onWelcome, onPublicMsg, onPkStart,
 * onNoticeText, onRoomEnd...). data is the hook's one argument as JSON (an object for the message
 * types, a string for the text hooks, a list for onAdvList/onTopUsers/onFlagList), or a JSON array
 * of the arguments for hooks with several (onTextWithFlag, onTextToggle); hooks without arguments
 * ignore it. Messages are handed to the screen on the main thread. A socket that closes while the
 * helper is in use is opened again after 3 seconds.
 */
public class RoomConnectHelper {
    private static final String TAG = "RoomConnectHelper";
    private static HashMap<String, Method> hooks;
    private static final Gson gson = new Gson();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RoomActivity activity;
    private WebSocketClient socket;
    private ArrayList<String> adminList;
    private boolean micOn;
    private boolean cameraOn;
    private boolean ready = false;
    private boolean released = false;

    public RoomConnectHelper(RoomActivity activity) {
        this.activity = activity;
        // The activity has not read its room number yet; it has once onCreate returns.
        handler.post(this::connect);
    }

    public void rebindActivity(RoomActivity activity) {
        this.activity = activity;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public void setAdminList(ArrayList<String> adminList) {
        this.adminList = adminList;
    }

    /**
     * The host is ready; told to the server now, or as soon as the socket is open.
     */
    public void onReady() {
        ready = true;
        send("{\"type\":\"Ready\"}");
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void connect() {
        if (released || activity == null || activity.roomNumber == null) {
            return;
        }
        socket = new WebSocketClient(URI.create(ApiUrls.websocketHost)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send(joinMessage(activity.roomNumber, micOn, cameraOn));
                if (ready) {
                    send("{\"type\":\"Ready\"}");
                }
            }

            @Override
            public void onMessage(String message) {
                handler.post(() -> {
                    if (!released) {
                        dispatch(activity, message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "onClose--->" + code + "|" + remote + "|" + reason);
                if (!released) {
                    handler.postDelayed(RoomConnectHelper.this::connect, 3000);
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.d(TAG, "onError", ex);
            }
        };
        socket.connect();
    }

    /**
     * Sends the room a message in the form the room sends: {"type":type,"data":data}, e.g. PublicMsg
     * with {"content":..}.
     */
    public void send(String type, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", gson.toJsonTree(data));
        send(message.toString());
    }

    private void send(String text) {
        if (socket != null && socket.isOpen()) {
            socket.send(text);
        }
    }

    public static String joinMessage(String roomNumber, boolean micOn, boolean cameraOn) {
        UserCache user = UserCache.getInstance().getCache();
        JsonObject join = new JsonObject();
        join.addProperty("type", "Join");
        join.addProperty("roomnumber", roomNumber);
        join.addProperty("userid", user == null ? "" : user.userid);
        join.addProperty("token", user == null ? "" : user.token);
        join.addProperty("mic", micOn ? "1" : "0");
        join.addProperty("camera", cameraOn ? "1" : "0");
        return join.toString();
    }

    /**
     * Hands one server message to the screen's hook named by its type. Unknown types and broken
     * messages are logged and dropped.
     */
    public static void dispatch(RoomActivity activity, String message) {
        if (activity == null) {
            return;
        }
        try {
            JsonObject object = JsonParser.parseString(message).getAsJsonObject();
            Method hook = getHooks().get("on" + object.get("type").getAsString());
            if (hook == null) {
                Log.d(TAG, "no hook for " + message);
                return;
            }
            JsonElement data = object.get("data");
            Type[] types = hook.getGenericParameterTypes();
            Object[] args = new Object[types.length];
            if (types.length == 1) {
                args[0] = gson.fromJson(data, types[0]);
            } else if (types.length > 1) {
                JsonArray array = data.getAsJsonArray();
                for (int i = 0; i < types.length; i++) {
                    args[i] = gson.fromJson(array.get(i), types[i]);
                }
            }
            hook.invoke(activity, args);
        } catch (Exception e) {
            Log.d(TAG, "bad message " + message, e);
        }
    }

    private static synchronized HashMap<String, Method> getHooks() {
        if (hooks == null) {
            hooks = new HashMap<>();
            for (Method m : RoomActivity.class.getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && m.getName().startsWith("on")
                        && !m.isAnnotationPresent(Subscribe.class)) {
                    hooks.put(m.getName(), m);
                }
            }
        }
        return hooks;
    }
}
