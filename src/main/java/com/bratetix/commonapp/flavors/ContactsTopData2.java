package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonapp.pojo.contacts.ContactsTopListResponse;

import java.util.ArrayList;

/**
 * Builds the contacts tab list locally, shaped like a server response so callers can treat it the
 * same way.
 */
public class ContactsTopData2 {
    public static ContactsTopListResponse getContactsTopList(Resources resources) {
        ContactsTopListResponse response = new ContactsTopListResponse();
        response.setCode("200");
        ArrayList<ContactsTopItem> topItems = new ArrayList<>();
        ContactsTopItem hotItem = new ContactsTopItem();
        hotItem.name = resources.getString(R.string.contacts_title_tuijian);
        hotItem.type = "tuijian";

        ContactsTopItem attentionItem = new ContactsTopItem();
        attentionItem.name = resources.getString(R.string.contacts_title_contacts);
        attentionItem.type = "contacts";

        ContactsTopItem historyItem = new ContactsTopItem();
        historyItem.name = resources.getString(R.string.contacts_title_friend);
        historyItem.type = "friend";

        // This item is the group tab; the variable name does not match its type.
        ContactsTopItem recomItem = new ContactsTopItem();
        recomItem.name = resources.getString(R.string.contacts_title_group);
        recomItem.type = "my_group";
        // Group is the only item marked default, so it is the tab selected first.
        recomItem.defaulton = "1";

        // Only the group and friend tabs are shown in this flavor
        topItems.add(recomItem);
        topItems.add(historyItem);

        // Only group and friend reach the list, with group first; the other two items are built
        // but never added.
        response.data = topItems;
        return response;
    }
}
