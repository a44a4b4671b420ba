/*
 * Confirm handler for the renew dialog: on yes it runs the base dialog behaviour, then passes the
 * captured item's id to MyHorseAdapter.notifyRenew.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.horselist;

import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.widget.dialog.VipTipDialog;

class RenewClickListener extends VipTipDialog.VipTipListener {
    final MyHorseAdapter adapter;
    final MyHorseItem item;

    RenewClickListener(MyHorseAdapter adapter, MyHorseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onYes() {
        super.onYes();
        this.adapter.notifyRenew(this.item.id);
    }
}
