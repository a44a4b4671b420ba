package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Asks the chat screen whose hashCode is idCode to start a voice call.
 */
public class VoiceCallData implements Serializable {
    public int idCode;
}
