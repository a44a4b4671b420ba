package com.bratetix.smack.event;

/**
 * Logout: close the chat connection.
 */
public class XmppDisConnectData {
}
