package com.bratetix.commonapp.module.common.adapter;

/**
 * Taps on a list's loading or empty row: on the row itself, or on its action button.
 */
public interface EmptyClickListener {
    void onEmptyClick();

    void onButtonClick();
}
