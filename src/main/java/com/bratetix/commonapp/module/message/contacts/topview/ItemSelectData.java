package com.bratetix.commonapp.module.message.contacts.topview;

import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;

import java.io.Serializable;

/**
 * A tab of the contacts strip was tapped.
 */
public class ItemSelectData implements Serializable {
    public int position;
    public ContactsTopItem item;
}
