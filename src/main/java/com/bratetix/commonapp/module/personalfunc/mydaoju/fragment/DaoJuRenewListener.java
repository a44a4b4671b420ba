/*
 * Confirming the renew tip dialog renews the DaoJuFragment's active item by its id; if no item is
 * active, confirming does nothing beyond the base handling.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import com.bratetix.commonapp.widget.dialog.VipTipDialog;

class DaoJuRenewListener extends VipTipDialog.VipTipListener {
    final DaoJuFragment fragment;

    DaoJuRenewListener(DaoJuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        super.onYes();
        if (fragment.activeItem != null) {
            fragment.renewDaoJu(fragment.activeItem.id);
        }
    }
}
