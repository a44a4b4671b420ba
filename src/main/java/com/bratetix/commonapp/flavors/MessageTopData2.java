/*
 * Builds the message tab list as a response with code "200". Its data holds a single conversation
 * entry, and that entry is marked as the default.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.pojo.message.top.MessageTopItem;
import com.bratetix.commonapp.pojo.message.top.MessageTopListResponse;

import java.util.ArrayList;

public class MessageTopData2 {
    public static MessageTopListResponse getMessageTopList() {
        MessageTopListResponse response = new MessageTopListResponse();
        response.setCode("200");
        ArrayList<MessageTopItem> topItems = new ArrayList<>();
        MessageTopItem conversationItem = new MessageTopItem();
        conversationItem.name = "消息";
        conversationItem.type = "conversation";


        MessageTopItem friendItem = new MessageTopItem();
        friendItem.name = "好友";
        friendItem.type = "friend";

        MessageTopItem befriendItem = new MessageTopItem();
        befriendItem.name = "交友";
        befriendItem.type = "befriend";


        // The flag is set before the add call, so the item stored in the list already carries
        // defaulton "1".
        conversationItem.defaulton = "1";

        topItems.add(conversationItem);
        response.data = topItems;
        return response;
    }
}
