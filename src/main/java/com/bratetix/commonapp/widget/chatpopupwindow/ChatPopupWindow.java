/*
 * Lays out items as white text views in one LinearLayout that is the popup's content. A click
 * passes the item's index and wrapper to the ItemClickListener. The popup closes unless the
 * listener returns true, and with no listener every click closes it.
 */
package com.bratetix.commonapp.widget.chatpopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * 一排文字菜单，点某一项回调 ItemClickListener，回调返回 true 表示已处理
 */
public class ChatPopupWindow extends AnchorPopupWindow {
    protected final ArrayList<ChatPopupItem> items = new ArrayList<>();
    private final LinearLayout itemLayout;
    private ItemClickListener listener;

    public interface ItemClickListener {
        boolean onItemClick(int position, ChatPopupItem item);
    }

    public ChatPopupWindow(Context context) {
        super(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setBackgroundResource(R.drawable.chat_popup_bg);
        setContentView(itemLayout);
    }

    public void setOnMenuItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    protected void addItem(final ChatPopupItem item) {
        items.add(item);
        TextView text = new TextView(getContext());
        // 10 dp in pixels, e.g. 30 at density 3, which makes the vertical padding 15.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(Color.WHITE);
        text.setText(item.getTitle());
        // Fixed when the item is added: the third addItem call gives position 2, its index in
        // items.
        final int position = items.size() - 1;
        text.setOnClickListener(v -> {
            if (listener == null || !listener.onItemClick(position, item)) {
                dismiss();
            }
        });
        itemLayout.addView(text);
    }
}
