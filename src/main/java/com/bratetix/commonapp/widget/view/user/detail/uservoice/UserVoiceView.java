/*
 * Shows an avatar with a duration label and plays a voice clip from a URL when tapped; tapping
 * again stops it. The view starts hidden and becomes visible only when setVoiceRecord gets a
 * non-empty record. The player field is the only playback state: non-null means a clip is
 * preparing or playing. stopVoice releases it and clears the label's selected state, which onClick
 * sets to mark playback.
 */
package com.bratetix.commonapp.widget.view.user.detail.uservoice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * 语音介绍：头像加时长，点击播放/停止。没有语音时隐藏
 */
public class UserVoiceView extends LinearLayout implements View.OnClickListener {
    private final ImageView avatarImage;
    private final TextView timeText;
    private String voiceUrl;
    private MediaPlayer player;

    public UserVoiceView(Context context) {
        this(context, null);
    }

    public UserVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        avatarImage = new ImageView(context);
        addView(avatarImage, new LayoutParams(size, size));
        timeText = new TextView(context);
        timeText.setPadding(size / 4, 0, size / 4, 0);
        addView(timeText);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setAvatar(String userid, String avatarTime) {
        ImageLoader.loadAvatar(getContext(), avatarImage, ApiUrls.avatarUrl(userid, avatarTime));
    }

    /**
     * Sets avatar and duration only; the voice URL and visibility are untouched, so setVoiceRecord
     * or setVoice is still needed to show the view.
     */
    public void setUser(User user) {
        setAvatar(user.id, user.update_avatar_time);
        setTime(user.radio_time);
    }

    /**
     * 设置语音地址和时长(秒)
     */
    public void setVoice(String userid, String voice, String time) {
        setTime(time);
        setVoiceRecord(userid, voice);
    }

    public void setVoiceRecord(String userid, String record) {
        // Stops any current clip first, so the old recording does not keep playing after the
        // record changes.
        stopVoice();
        voiceUrl = StringUtil.isEmptyOrNull(record) ? null : ApiUrls.imageUrl(record);
        setVisibility(voiceUrl == null ? GONE : VISIBLE);
    }

    private void setTime(String time) {
        // Appends a double quote as the seconds sign, e.g. "15" shows as 15"; a null or empty time
        // clears the label.
        timeText.setText(StringUtil.isEmptyOrNull(time) ? "" : time + "\"");
    }

    public void resetVoice() {
        stopVoice();
        voiceUrl = null;
        setVisibility(GONE);
    }

    public void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        timeText.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // A tap while a player exists, whether preparing or playing, stops it instead of starting
        // a second one.
        if (player != null) {
            stopVoice();
            return;
        }
        if (voiceUrl == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceUrl);
            // Completion releases the player through stopVoice, so the next tap starts a new
            // player.
            player.setOnCompletionListener(mp -> stopVoice());
            // Playback starts only once asynchronous preparation has finished; prepareAsync keeps
            // the loading off the UI thread.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            timeText.setSelected(true);
        } catch (Exception e) {
            // Any failure while setting up releases the half-built player and clears the playing
            // mark.
            stopVoice();
        }
    }
}
