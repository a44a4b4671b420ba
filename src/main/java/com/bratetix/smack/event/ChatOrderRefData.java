package com.bratetix.smack.event;

/**
 * An order message arrived from remoteuserid: the open chat reloads its order info.
 */
public class ChatOrderRefData {
    public String remoteuserid;
}
