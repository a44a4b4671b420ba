package com.bratetix.smack.event;

/**
 * Login succeeded: the chat server to connect to and who connects. A chat_host with a port
 * ("host:port") is a websocket address, a bare host is an XMPP server.
 */
public class XmppConnectData {
    public boolean isPushOn;
    public String userid;
    public String token;
    public String nickname;
    public String chat_host;
    public String resource;
    public int port;
    public int smallicon;//通知栏小图标
    public int largeicon;//通知栏大图标
}
