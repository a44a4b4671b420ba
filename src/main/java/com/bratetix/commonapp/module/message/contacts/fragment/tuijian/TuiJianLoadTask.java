/*
 * A Runnable that queries every phone-number row of the device contacts through the content
 * resolver. It passes the name and number pairs to TuiJianListFragment.deliverContactUsers. The
 * fragment's activity is read at the start, so the task does nothing if the fragment is detached
 * by then.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

import lib.util.StringUtil;
import lib.util.contacts.entity.ContactUser;

/**
 * Reads name and number of every phone contact off the main thread and hands the list to the
 * fragment.
 */
class TuiJianLoadTask implements Runnable {
    final TuiJianListFragment fragment;

    TuiJianLoadTask(TuiJianListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        ArrayList<ContactUser> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Each phone row becomes one entry, so a contact with two numbers appears twice, and rows
        // with no number are dropped. A null cursor gives an empty list. Any exception, such as
        // missing contacts permission, stops the read, and the rows gathered so far are still
        // delivered.
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactUser user = new ContactUser();
                user.name = cursor.getString(0);
                user.mobile = cursor.getString(1);
                if (!StringUtil.isEmptyOrNull(user.mobile)) {
                    list.add(user);
                }
            }
        } catch (Exception e) {
        }
        TuiJianListFragment.deliverContactUsers(fragment, list);
    }
}
