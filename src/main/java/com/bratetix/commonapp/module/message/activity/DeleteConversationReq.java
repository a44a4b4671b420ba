package com.bratetix.commonapp.module.message.activity;

import com.bratetix.smack.db.table.Conversation;

import java.io.Serializable;

/**
 * Asks the conversation screen to delete one conversation (after the user confirms).
 */
public class DeleteConversationReq implements Serializable {
    public Conversation conversation;
}
