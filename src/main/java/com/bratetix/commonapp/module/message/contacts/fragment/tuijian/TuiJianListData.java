package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import com.bratetix.commonapp.pojo.contacts.ContactsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Users recommended from the phone's contacts. list is null when the request failed.
 */
public class TuiJianListData implements Serializable {
    public ArrayList<ContactsItem> list;
}
