package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.pojo.message.top.MessageTopItem;
import com.bratetix.commonapp.pojo.message.top.MessageTopListResponse;

import java.util.ArrayList;

public class MessageTopData2 {
    /**
     * Builds the message tabs: only the conversation tab is added and marked default.
     */
    public static MessageTopListResponse getMessageTopList() {
        MessageTopListResponse response = new MessageTopListResponse();
        response.setCode("200");
        ArrayList<MessageTopItem> topItems = new ArrayList<>();
        MessageTopItem hotItem = new MessageTopItem();
        hotItem.name = "消息";
        hotItem.type = "conversation";


        // The friend and befriend items are built but not added.
        MessageTopItem friendItem = new MessageTopItem();
        friendItem.name = "好友";
        friendItem.type = "friend";

        MessageTopItem AP = new MessageTopItem();
        AP.name = "交友";
        AP.type = "befriend";


        hotItem.defaulton = "1";

        topItems.add(hotItem);
        response.data = topItems;
        return response;
    }
}
