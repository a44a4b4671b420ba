/*
 * Serializable class with no fields. An instance holds no data of its own.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ClearChatGroupHistoryEvent implements Serializable{
}
