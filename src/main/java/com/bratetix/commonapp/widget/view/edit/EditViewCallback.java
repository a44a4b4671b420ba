/*
 * Empty callbacks, so a caller overrides only the keyboard events it needs.
 */
package com.bratetix.commonapp.widget.view.edit;

/**
 * 软键盘弹出(带键盘占用的高度)和收起的回调
 */
public class EditViewCallback {
    public void onKeyboardShown(int keyboardHeight) {
    }

    public void onKeyboardHidden() {
    }
}
