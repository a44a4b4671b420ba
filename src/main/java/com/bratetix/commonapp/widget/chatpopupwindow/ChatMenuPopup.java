/*
 * Builds a ChatPopupWindow from a menu resource: the resource is inflated into the given
 * MenuBuilder and one item is added per entry, in menu order, including any entries it already
 * held. show measures the content before placing it against the anchor.
 */
package com.bratetix.commonapp.widget.chatpopupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * 聊天消息长按菜单，菜单项取自菜单资源，显示在消息的上方或下方
 */
@SuppressLint("RestrictedApi")
public class ChatMenuPopup extends ChatPopupWindow {

    public ChatMenuPopup(Context context, int menuRes, MenuBuilder menu) {
        super(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            addItem(new ChatPopupItem(menu.getItem(i), this));
        }
    }

    public void show(View anchor) {
        measureContent();
        showAutoPosition(anchor);
    }
}
