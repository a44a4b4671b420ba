/*
 * Forwards the adapter's selection changes to GroupUserSelectActivity. It swaps in the list the
 * adapter reports and refreshes the submit label with the count. That count also sets the size of
 * the id array that submit builds.
 */
package com.bratetix.commonapp.module.message.activity.group;

import com.bratetix.commonapp.module.message.activity.group.adapter.OnSelectChangeListener;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;

import java.util.ArrayList;

class SelectUserListener extends OnSelectChangeListener {

    final GroupUserSelectActivity activity;

    SelectUserListener(GroupUserSelectActivity groupUserSelectActivity) {
        activity = groupUserSelectActivity;
    }

    @Override
    public void onSelectChanged(ArrayList<SelectUser> list, int count) {
        super.onSelectChanged(list, count);
        activity.selectUsers = list;
        activity.updateSubmitText(count);
    }
}
