package com.bratetix.commonbase.event;

/**
 * State of the chat connection: whether it failed and whether the offline message check is done.
 */
public class ConnectSocketEvent {
    public boolean connectFailed;
    public boolean isCheckMsgFinish;
}
