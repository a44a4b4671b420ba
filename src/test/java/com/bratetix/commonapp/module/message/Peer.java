package com.bratetix.commonapp.module.message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;

/** The other user of a chat: an account on the stand-in and its own chat connection, as its device would have. */
final class Peer {
    final String id;
    final String token;
    final String name;
    final BlockingQueue<JsonObject> got = new LinkedBlockingQueue<>();
    private WebSocketClient socket;

    private Peer(String id, String token, String name) {
        this.id = id;
        this.token = token;
        this.name = name;
    }

    /** Registers a user with this phone number through the web API. */
    static Peer register(String phone) throws Exception {
        call("v6/users/code", "mobile=" + phone);
        JsonObject user = call("v6/users/register", "mobile=" + phone + "&code=" + Accounts.codeFor(phone) + "&password=secret");
        JsonObject profile = user.getAsJsonObject("user");
        return new Peer(profile.get("id").getAsString(), user.get("token").getAsString(), profile.get("nickname").getAsString());
    }

    /** A web API call with this form; answers the JSON. */
    static JsonObject call(String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://main-host.example/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** Uploads a chat file as the peer's phone does (the upload script); answers its URL. */
    String upload(String name, byte[] bytes) throws Exception {
        okhttp3.RequestBody form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("action", "message_upload").addFormDataPart("token", token)
                .addFormDataPart("file", name, okhttp3.RequestBody.create(bytes)).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://main-host.example/iumobile/apis/index.php").post(form).build()).execute()) {
            return JsonParser.parseString(answer.body().string()).getAsJsonObject().get("url").getAsString();
        }
    }

    /** Goes online on the chat websocket. */
    Peer online() throws Exception {
        socket = new WebSocketClient(new URI("ws://main-host.example:19363")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { got.add(JsonParser.parseString(message).getAsJsonObject()); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        socket.connectBlocking(5, TimeUnit.SECONDS);
        send("{\"action\":\"presence\",\"userid\":\"" + id + "\",\"token\":\"" + token + "\"}");
        return this;
    }

    void send(String json) {
        socket.send(json);
    }

    /** Sends a text to a user, as the app does (ChatSender). */
    void say(String to, String text) {
        send("{\"action\":\"chat\",\"to\":\"" + to + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\"" + id
                + "\",\"name\":\"" + name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
    }

    /** The next message received with this action (others are skipped), or null after 30 s; the app's main looper runs meanwhile. */
    JsonObject next(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        JsonObject m;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if ((m = got.poll(100, TimeUnit.MILLISECONDS)) != null && action.equals(m.get("action").getAsString())) {
                return m;
            }
        }
        return null;
    }
}
