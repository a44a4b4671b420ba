package com.bratetix.commonapp.module.dynamic.page;

/**
 * What a page of a user's profile tells the profile screen: the keyboard opened or closed, the
 * text to put into the bottom input, the count of its list.
 */
public class DynamicInputCallback {
    public void onKeyboardShow() {
    }

    public void onKeyboardHide() {
    }

    public void onInputText(String initText) {
    }

    public void onCountChanged(String count) {
    }
}
