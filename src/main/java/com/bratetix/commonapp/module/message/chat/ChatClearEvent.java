package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * The history of the open chat was cleared.
 */
public class ChatClearEvent implements Serializable {
}
