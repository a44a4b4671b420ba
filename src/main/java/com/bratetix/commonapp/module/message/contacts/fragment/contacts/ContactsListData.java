package com.bratetix.commonapp.module.message.contacts.fragment.contacts;

import com.bratetix.commonapp.pojo.contacts.ContactsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Users of the phone's contacts who are on the server. list is null when the request failed.
 */
public class ContactsListData implements Serializable {
    public ArrayList<ContactsItem> list;
}
