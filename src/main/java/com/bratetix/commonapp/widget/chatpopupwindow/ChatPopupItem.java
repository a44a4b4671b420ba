/*
 * Wraps one MenuItem with its window, exposing the item's id and title and letting click handlers
 * close that window through dismiss.
 */
package com.bratetix.commonapp.widget.chatpopupwindow;

import android.view.MenuItem;

/**
 * 弹出菜单里的一项
 */
public class ChatPopupItem {
    private final MenuItem menuItem;
    private final ChatPopupWindow window;

    ChatPopupItem(MenuItem menuItem, ChatPopupWindow window) {
        this.menuItem = menuItem;
        this.window = window;
    }

    public int getId() {
        return menuItem.getItemId();
    }

    public CharSequence getTitle() {
        return menuItem.getTitle();
    }

    public void dismiss() {
        window.dismiss();
    }
}
