package com.bratetix.commonapp.module.user;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.Accounts;

/** Another user of the stand-in server, acting through its web API as another phone would. */
final class Peer {
    final String id;
    final String token;

    private Peer(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /** A user already logged in (the app's user, acting by its token). */
    static Peer of(String id, String token) {
        return new Peer(id, token);
    }

    /** Logs a new user in by SMS code; gives its id and token. */
    static Peer login(String phone) throws Exception {
        post("v6/users/code", "mobile=" + phone);
        JsonObject user = post("v6/phone/login", "mobile=" + phone + "&code=" + Accounts.codeFor(phone));
        return new Peer(user.getAsJsonObject("user").get("id").getAsString(), user.get("token").getAsString());
    }

    /** Calls the API as this user (form parameters "k=v&..."). */
    JsonObject call(String path, String form) throws Exception {
        return post(path, "token=" + URLEncoder.encode(token, StandardCharsets.UTF_8) + (form.isEmpty() ? "" : "&" + form));
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://main-host.example/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
