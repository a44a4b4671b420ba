/*
 * Confirming the renew dialog renews the MyLiangHaoFragment's active number by its id through
 * renewLiangHao; if no number is active yet, confirming does nothing further.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import com.bratetix.commonapp.widget.dialog.VipTipDialog;

class LiangHaoRenewListener extends VipTipDialog.VipTipListener  {
    final MyLiangHaoFragment fragment;


    LiangHaoRenewListener(MyLiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYes() {
        super.onYes();
        if (fragment.activeItem != null) {
            fragment.renewLiangHao(fragment.activeItem.id);
        }
    }
}
