/*
 * RecyclerView view holder for chat rows. It looks up each child view once in the constructor and
 * exposes them as public fields for the adapter to fill. When the inflated layout lacks one of
 * these ids, findViewById returns null, so that field stays null and binding code has to check it
 * before use.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView time;
    public View resendView;
    public TextView text;
    public ImageView pic;
    public TextView interval;
    public ImageView voice;
    public ImageView anim;
    public View bubble;
    public TextView intro;
    public TextView price;
    public TextView button;
    public TextView validTime;
    public TextView extraName;
    public ImageView video;
    public ProgressBar progress;

    /**
     * Looking views up here, once per holder, spares a findViewById on every bind when
     * RecyclerView reuses the holder.
     */
    public ChatViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.iv_avatar);
        time = itemView.findViewById(R.id.tv_time);
        resendView = itemView.findViewById(R.id.v_resend);
        text = itemView.findViewById(R.id.tv_text);
        pic = itemView.findViewById(R.id.iv_pic);
        interval = itemView.findViewById(R.id.tv_interval);
        voice = itemView.findViewById(R.id.iv_voice);
        anim = itemView.findViewById(R.id.iv_anim);
        bubble = itemView.findViewById(R.id.bubbleLL);

        intro = itemView.findViewById(R.id.tv_intro);
        price = itemView.findViewById(R.id.tv_price);
        button = itemView.findViewById(R.id.tv_btn);

        validTime = itemView.findViewById(R.id.tv_validtime);
        extraName = itemView.findViewById(R.id.tv_extra_name);
        video = itemView.findViewById(R.id.iv_video);

        progress = itemView.findViewById(R.id.pb_progress);
    }


}
