/*
 * Serializable event with no fields, so only its type is conveyed.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class RefreshApplyListEvent implements Serializable {
}
