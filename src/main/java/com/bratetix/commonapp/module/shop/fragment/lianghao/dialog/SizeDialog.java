package com.bratetix.commonapp.module.shop.fragment.lianghao.dialog;

import android.content.Context;

/**
 * Choice of the length of the pretty numbers listed: the same list of choices as PriceDialog.
 */
public class SizeDialog extends PriceDialog {

    public interface OnSizeSelectListener extends OnPriceSelectListener {
    }

    public SizeDialog(Context context, String[] names, String[] values) {
        super(context, names, values);
    }
}
