/*
 * Event payload holding the api_msg text of a group sign reply.
 */
package com.bratetix.commonapp.module.sign.newsign;

import java.io.Serializable;

public class ChatGroupSignData implements Serializable {
    public String msg;
}
