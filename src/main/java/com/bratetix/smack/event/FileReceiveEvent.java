package com.bratetix.smack.event;

/**
 * A file of a chat message has been received; userid is the chat it belongs to.
 */
public class FileReceiveEvent {
    public String userid;
}
