/*
 * Handles taps on the chat popup window for one message. Copy puts the message text on the
 * clipboard, but only for type 0 rows. Quote builds a "name:text" string and posts it on the
 * EventBus as a ChatAdduceEvent. Both dismiss the popup, other item ids are ignored, and every
 * click returns true as handled.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.event.ChatAdduceEvent;
import com.bratetix.commonapp.widget.chatpopupwindow.ChatPopupItem;
import com.bratetix.commonapp.widget.chatpopupwindow.ChatPopupWindow;
import com.bratetix.smack.db.table.ChatTable;

import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

class PopupItemClickListener implements ChatPopupWindow.ItemClickListener {
    final ChatAdapter adapter;
    final ChatTable table;
    /**
     * Row view type captured when the listener was built; comparing it with LEFT_TXT_TYPE picks
     * the name that prefixes a quote.
     */
    final int viewType;

    PopupItemClickListener(ChatAdapter chatAdapter, ChatTable table, int viewType) {
        this.adapter = chatAdapter;
        this.table = table;
        this.viewType = viewType;
    }

    @Override
    public boolean onItemClick(int position, ChatPopupItem popupItem) {
        int itemid = popupItem.getId();
        if (itemid == R.id.copy) {
            if (table.type == 0) {
                StringUtil.copyToClipBoard(adapter.activity, table.text);
            }
            popupItem.dismiss();
        } else if (itemid == R.id.adduce) {
            String text;
            // View type 4 stands for a received message, so the quote uses the remote name;
            // otherwise the own nickname.
            if (this.viewType == ChatAdapter.LEFT_TXT_TYPE) {
                text = table.remotename
                        + ":"
                        + table.text;
            } else {
                text = UserCache.getInstance().nickname
                        + ":"
                        + table.text;
            }
            ChatAdduceEvent adduceEvent = new ChatAdduceEvent();
            adduceEvent.adduce_txt = text;
            EventBus.getDefault().post(adduceEvent);
            popupItem.dismiss();
        }
        return true;
    }
}
