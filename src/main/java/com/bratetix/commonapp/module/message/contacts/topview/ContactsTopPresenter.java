/*
 * Reads the contacts tabs from ContactsTopData2 using the activity's resources, sets each tab's
 * selected flag from its default-on flag, and posts the result on the EventBus.
 */
package com.bratetix.commonapp.module.message.contacts.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.flavors.ContactsTopData2;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonapp.pojo.contacts.ContactsTopListResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.util.ListUtil;

/**
 * Builds the contacts tabs of this flavor, marks the default one selected and posts them as
 * ContactsTopData.
 */
public class ContactsTopPresenter {
    private final Application application;
    private final Activity activity;
    /**
     * One instance is reused by every load call, so each post delivers the same object with its
     * items replaced.
     */
    private final ContactsTopData topData = new ContactsTopData();

    public ContactsTopPresenter(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void load() {
        ContactsTopListResponse response = ContactsTopData2.getContactsTopList(activity.getResources());
        ArrayList<ContactsTopItem> list = response.data;
        // An api_code other than "200", or a null or empty list, posts nothing, and subscribers
        // keep whatever tabs they had.
        if (!"200".equals(response.getApi_code()) || ListUtil.isEmptyOrNull(list)) {
            return;
        }
        for (ContactsTopItem item : list) {
            item.selected = item.isDefaultOn();
        }
        topData.items = list;
        EventBus.getDefault().post(topData);
    }
}
