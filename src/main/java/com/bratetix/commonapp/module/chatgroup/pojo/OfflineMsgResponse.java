/*
 * Carries a flat list of ChatReceiveJson messages as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.smack.socket.ChatReceiveJson;

import java.util.ArrayList;

public class OfflineMsgResponse extends ResponseResult {
    public ArrayList<ChatReceiveJson> data;
}
