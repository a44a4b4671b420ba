/*
 * Relays selection changes from the user adapter to ZhuanFaChooseActivity. The reported list
 * becomes the activity's selectUsers, which SendForwardTask later walks, and the selected count
 * goes to updateCount to refresh the submit label.
 */
package com.bratetix.commonapp.module.message.plus;

import com.bratetix.commonapp.module.message.activity.group.adapter.OnSelectChangeListener;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;

import java.util.ArrayList;

class ForwardSelectListener extends OnSelectChangeListener {

    final ZhuanFaChooseActivity activity;

    ForwardSelectListener(ZhuanFaChooseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelectChanged(ArrayList<SelectUser> list, int selectedCount) {
        super.onSelectChanged(list, selectedCount);
        activity.selectUsers = list;
        activity.updateCount(selectedCount);
    }
}
