package com.bratetix.smack;

import android.app.Application;

import androidx.room.Room;

import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.smack.db.XmppDataBase;

import org.java_websocket.client.WebSocketClient;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.util.List;

/**
 * Holds the chat side of the app: the open connection (a websocket, or an XMPP connection), the
 * chat database of the logged-in user, and what the chat service keeps for the screens.
 */
public class TagSelector {
    private static TagSelector instance;
    private final Application application;
    private XmppDataBase database;
    private String databaseUserid;

    public WebSocketClient webSocket;
    public XMPPTCPConnection xmppConnection;
    public List<?> labaItems;//收到的喇叭消息，新的在前
    public String[] tags;//已选的推荐圈子id

    private TagSelector(Application application) {
        this.application = application;
    }

    public static synchronized TagSelector getInstance(Application application) {
        if (instance == null) {
            instance = new TagSelector(application);
        }
        return instance;
    }

    /**
     * One database file per user; asking for another user closes the open one first.
     */
    public synchronized XmppDataBase getDatabase(String userid) {
        if (database != null && !userid.equals(databaseUserid)) {
            database.close();
            database = null;
        }
        if (database == null) {
            database = Room.databaseBuilder(application, XmppDataBase.class, StoragePaths.databaseDir + "xmppdb" + userid)
                    .fallbackToDestructiveMigration()
                    .build();
            databaseUserid = userid;
        }
        return database;
    }

    public boolean isSocketMode() {
        return webSocket != null;
    }

    /**
     * Sends a JSON packet over the websocket; throws when there is none or it is not open.
     */
    public void sendMessage(String text) {
        if (webSocket == null) {
            throw new IllegalStateException("no websocket connection");
        }
        webSocket.send(text);
    }

    /**
     * Lets go of connections that have closed, so the next screen sees the mode that is live.
     */
    public void disconnect() {
        if (webSocket != null && webSocket.isClosed()) {
            webSocket = null;
        }
        if (xmppConnection != null && !xmppConnection.isConnected()) {
            xmppConnection = null;
        }
    }

    public void updateTags(String[] tags) {
        this.tags = tags;
    }
}
