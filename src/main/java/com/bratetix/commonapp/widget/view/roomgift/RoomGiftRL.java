/*
 * Gift panel built in code: a 4-column grid of gifts above a send button, pinned to the bottom of
 * the layout. attachActivity fills the list from the gift cache. Tapping a cell stores its index
 * in selected and redraws the grid. The send button passes the selected gift to the
 * GiftSendCallback. translateTo moves the panel, and getViewHeight gives the distance needed even
 * before the panel has been laid out.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 送礼面板：礼物列表取自礼物缓存，选中一个礼物后点送出，每次送一个。面板靠 translationY 滑入滑出
 */
public class RoomGiftRL extends RelativeLayout {
    /**
     * Backing list for the adapter; only attachActivity fills it, replacing its whole contents.
     */
    private final ArrayList<Gift> gifts = new ArrayList<>();
    private RecyclerView listView;
    private GiftSendCallback listener;
    /**
     * Index into gifts, -1 for none; send checks it against the current size before use.
     */
    private int selected = -1;

    /**
     * Empty default methods, so callers override only the ones they need.
     */
    public static class GiftSendCallback {
        public void onGiftSend(String userId, String nickname, String giftId, int num, int singlePrice, String theme_id, String giftname) {
        }

        public void onDismiss() {
        }
    }

    public RoomGiftRL(Context context) {
        this(context, null);
    }

    public RoomGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.room_gift_panel_bg);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(new GiftAdapter());
        // The grid has a fixed 180dp height; cells are 86dp tall, so about two rows show, e.g. 10
        // gifts make 3 rows and the grid scrolls.
        content.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(180)));
        TextView sendView = new TextView(context);
        sendView.setText(R.string.room_gift_send);
        sendView.setGravity(Gravity.CENTER);
        sendView.setPadding(dp(16), dp(8), dp(16), dp(8));
        sendView.setOnClickListener(v -> send());
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sendParams.gravity = Gravity.END;
        content.addView(sendView, sendParams);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Keeps the content at the bottom when the panel is taller than it.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(content, lp);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void attachActivity(BaseActivity activity) {
        gifts.clear();
        gifts.addAll(GiftCache.getGiftCache(activity.getApplication()));
        // An old index would point at a different gift in the new list, so the selection is
        // cleared with it.
        selected = -1;
        listView.getAdapter().notifyDataSetChanged();
    }

    public void setListener(GiftSendCallback listener) {
        this.listener = listener;
    }

    /**
     * 面板高度；收起(未显示)时没有布局高度，按内容量出
     */
    public int getViewHeight() {
        if (getHeight() == 0) {
            // Width is fixed at the screen width and height left unconstrained, so the result is
            // the content's natural height: the 180dp grid plus the send button with its 8dp top
            // and bottom padding.
            measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return getMeasuredHeight();
        }
        return getHeight();
    }

    /**
     * 移到 y 位置，移到 0 以外(收起)时回调 onDismiss
     */
    public void translateTo(float y, long duration) {
        // Only y == 0 makes the panel visible; moving away from 0 never sets it GONE here.
        if (y == 0) {
            setVisibility(VISIBLE);
        }
        animate().translationY(y).setDuration(duration).start();
        // onDismiss fires as the animation starts, not when it ends.
        if (y != 0 && listener != null) {
            listener.onDismiss();
        }
    }

    public void release() {
        // Stops a running slide and drops the callback, so no later onDismiss or send reaches it.
        animate().cancel();
        listener = null;
    }

    private void send() {
        // A tap does nothing when there is no selection, when the index is past the list or when
        // there is no callback.
        if (selected < 0 || selected >= gifts.size() || listener == null) {
            return;
        }
        Gift gift = gifts.get(selected);
        // The user fields are empty strings, the count is 1 and the single price is 0.
        listener.onGiftSend("", "", gift.id, 1, 0, gift.name, gift.icon);
    }

    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(dp(48), dp(48)));
            item.addView(new TextView(parent.getContext()));
            item.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, dp(86)));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Gift gift = gifts.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ImageLoader.loadImage(getContext(), (ImageView) item.getChildAt(0), ApiUrls.giftUrl(gift.icon));
            ((TextView) item.getChildAt(1)).setText(gift.name);
            item.setSelected(position == selected);
            // Resource 0 removes the background, so a cell rebound after losing the selection
            // shows no highlight.
            item.setBackgroundResource(position == selected ? R.drawable.room_gift_selected_bg : 0);
            item.setOnClickListener(v -> {
                // The position is read at tap time, so it matches the cell's current place; the
                // full refresh rebinds both the old and the new selected cell.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
