package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;

/** Another user of the stand-in, beside the app's user: signs up over the web API and chats over the chat link. */
final class GroupPeer extends WebSocketClient {
    final String id;
    final String token;
    private final BlockingQueue<JsonObject> heard = new LinkedBlockingQueue<>();

    private GroupPeer(String id, String token) throws Exception {
        super(new URI("ws://main-host.example:19363"));
        this.id = id;
        this.token = token;
        connectBlocking(5, TimeUnit.SECONDS);
        send("{\"action\":\"presence\",\"userid\":\"" + id + "\",\"token\":\"" + token + "\"}");
        next("presence");
    }

    /** Signs a phone number up by SMS code and goes online. */
    static GroupPeer signUp(String phone) throws Exception {
        get("v6/users/code?mobile=" + phone);
        JsonObject login = get("v6/phone/login?mobile=" + phone + "&code=" + Accounts.codeFor(phone));
        return new GroupPeer(login.getAsJsonObject("user").get("id").getAsString(), login.get("token").getAsString());
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://main-host.example/" + pathAndQuery).openConnection();
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A web API call as this user. */
    JsonObject call(String path, String query) throws Exception {
        return get(path + "?token=" + token + "&" + query);
    }

    /** The peer's nickname on the server. */
    String nickname() throws Exception {
        return call("v6/users/detail/" + id, "").get("nickname").getAsString();
    }

    /** The next message with this action that the chat link brings (waits up to 10 s), or null. */
    JsonObject next(String action) throws InterruptedException {
        for (JsonObject m; (m = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (action.equals(m.get("action").getAsString())) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        heard.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
