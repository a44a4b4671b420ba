package com.bratetix.commonapp.module.message.contacts.topview;

import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tabs of the contacts screen.
 */
public class ContactsTopData implements Serializable {
    public ArrayList<ContactsTopItem> items;
}
