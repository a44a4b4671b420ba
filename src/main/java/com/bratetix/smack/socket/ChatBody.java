/*
 * Serializable holder for the text of a chat message, kept in content.
 */
package com.bratetix.smack.socket;

import java.io.Serializable;

/*消息正文*/
public class ChatBody implements Serializable {
    public String content;
}
