/*
 * Fills the emoji grid of the chat input with pictures read from the app assets, keyed by each
 * emoji's emojiK. A tap passes the emoji's info object to the listener if one is set.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The emoji grid of the chat input; a tap hands the emoji to the listener.
 */
public class ChatEmojiAdapter extends BaseRecyclerAdapter<ChatEmojiAdapter.EmojiHolder, PlistQqEmojiInfo> {
    /**
     * Optional; when unset, taps on emoji do nothing.
     */
    private OnEmojiSelectListener listener;

    public ChatEmojiAdapter(Context context, ArrayList<PlistQqEmojiInfo> datas) {
        super(context, datas);
    }

    public void setListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_emoji, parent, false);
    }

    @Override
    protected EmojiHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new EmojiHolder(view);
    }

    @Override
    protected void afterBindViewHolder(EmojiHolder holder, int position) {
        final PlistQqEmojiInfo info = getItem(position);
        // The file is opened and decoded again on every bind, from ASSET_DIR plus the key plus
        // ".png", and try-with-resources closes the stream.
        try (InputStream in = getContext().getAssets().open(PlistQqEmojiInfo.ASSET_DIR + info.emojiK + ".png")) {
            holder.emojiView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // A missing or unreadable file blanks the cell, so a recycled cell does not keep the
            // previous emoji.
            holder.emojiView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiSelected(info);
                }
            }
        });
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        final ImageView emojiView;

        EmojiHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.iv_emoji);
        }
    }

    /**
     * A class with an empty method, so a caller overrides only onEmojiSelected.
     */
    public static class OnEmojiSelectListener {
        public void onEmojiSelected(PlistQqEmojiInfo qqEmojiInfo) {
        }
    }
}
