/*
 * A small tag with white centred text. It shows a category name on a rounded coloured background,
 * or, when there is no category, the voice room type on the background set in the layout.
 */
package com.bratetix.commonapp.module.room.extra.audio.type;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;

import lib.util.StringUtil;

/**
 * 直播封面上的类型标签：有分类名时显示分类名(底色取分类色)，否则显示语音房类型
 */
public class VoiceTypeView extends AppCompatTextView {
    private String voiceType;
    private Drawable defaultBg;

    public VoiceTypeView(Context context) {
        this(context, null);
    }

    public VoiceTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept so that setCate can restore the layout's background when the category is cleared.
        defaultBg = getBackground();
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(Color.WHITE);
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
        setText(VoiceRoomTypeConfig.typeDisplayName(getResources(), voiceType));
    }

    public void setCate(String cateName, String bgColor) {
        if (StringUtil.isEmptyOrNull(cateName)) {
            setBackground(defaultBg);
            // Puts the type text back, because an earlier category may have replaced it.
            setVoiceType(voiceType);
            return;
        }
        setText(cateName);
        GradientDrawable bg = new GradientDrawable();
        // The corner radius follows the text size in pixels.
        bg.setCornerRadius(getTextSize());
        try {
            bg.setColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            // A null or unparseable colour makes parseColor throw, so the background falls back to
            // half-transparent black.
            bg.setColor(0x80000000);
        }
        setBackground(bg);
    }
}
