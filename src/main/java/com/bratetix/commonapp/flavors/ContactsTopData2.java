/*
 * Builds the contacts tab list and wraps it in a response object with code "200", so callers can
 * handle it like a server reply. Tab labels come from string resources, so the text follows the
 * device locale. Each call builds a new response and a new list.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonapp.pojo.contacts.ContactsTopListResponse;

import java.util.ArrayList;

public class ContactsTopData2 {
    /**
     * Needs a non-null Resources. Resources.getString throws when a string id cannot be resolved,
     * so every label id used here must exist.
     */
    public static ContactsTopListResponse getContactsTopList(Resources resources) {
        ContactsTopListResponse response = new ContactsTopListResponse();
        response.setCode("200");
        ArrayList<ContactsTopItem> topItems = new ArrayList<>();
        ContactsTopItem recommendItem = new ContactsTopItem();
        recommendItem.name = resources.getString(R.string.contacts_title_tuijian);
        recommendItem.type = "tuijian";

        ContactsTopItem contactsItem = new ContactsTopItem();
        contactsItem.name = resources.getString(R.string.contacts_title_contacts);
        contactsItem.type = "contacts";

        ContactsTopItem friendItem = new ContactsTopItem();
        friendItem.name = resources.getString(R.string.contacts_title_friend);
        friendItem.type = "friend";

        ContactsTopItem groupItem = new ContactsTopItem();
        groupItem.name = resources.getString(R.string.contacts_title_group);
        groupItem.type = "my_group";
        // defaulton "1" marks the group tab as the one selected at start; the other items leave
        // the field at whatever ContactsTopItem holds by default.
        groupItem.defaulton = "1";

        // Only the group and friend tabs are shown in this flavor
        topItems.add(groupItem);
        // Insertion order fixes the positions in response.data: the default group tab is at index
        // 0 and friend is at index 1.
        topItems.add(friendItem);

        response.data = topItems;
        return response;
    }
}
